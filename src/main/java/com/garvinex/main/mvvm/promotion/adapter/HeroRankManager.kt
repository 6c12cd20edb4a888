/*
 * Binds rows of a hero ranking list whose layout depends on the layout code: -1 is a bottom row, 0
 * an empty row, and anything else a content row. Only layout code 1 gets data bound, and its view
 * button hands the row's agentId to the viewNextRank callback.
 */
package com.garvinex.main.mvvm.promotion.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.promotion.entity.HeroRankChildBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

/**
 * The view button's visible flag is true only when agentId is null or empty.
 */
class HeroRankManager(private val agentId:String?,private val viewNextRank: (agentId:String) -> Unit) : MultipleViewManager<HeroRankChildBean>() {


    override fun getLayoutResId(layoutCode: Int): Int {
        return when (layoutCode) {
            -1 -> R.layout.item_bottom_hero
            0 -> R.layout.item_empty_hero
            else ->
                R.layout.item_hero_rank_content
        }
    }


    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: HeroRankChildBean) {
        when (holder.layoutCode) {
            1 -> {
                holder.setText(R.id.tv_hero_no, data.agentRank.toString())
                    .setText(R.id.tv_hero_name, data.realName)
                    .setText(R.id.tv_hero_code, data.agentCode)
                    .setOnClickListener(R.id.tv_hero_view) {viewNextRank.invoke(data.agentId)}

                Glide.with(holder.itemView.context).load(data.headImgUrl)
                    .error(R.mipmap.placeholder_img_square_small)
                    .into(holder.getView<ImageView>(R.id.ci_hero_photo))

                // Rows marked invisible show a masked price instead of agentPerf.
                if(data.invisible) {
                    holder.setText(R.id.tv_hero_price, "****")
                }else{
                    holder.setText(R.id.tv_hero_price, data.agentPerf.priceFormat(12))
                }

                holder.setVisible(R.id.tv_hero_view, agentId.isNullOrEmpty())
                    .setGone(R.id.tv_hero_tips, data.listId != 31 && data.listId != 32)
                    .setGone(R.id.tv_hero_no, data.listId != 31 && data.listId != 32)

            }
        }
    }

}
