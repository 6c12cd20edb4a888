/*
 * Binds one search result, where layoutCode chooses both the layout and what a tap opens. Codes 1,
 * 2, 4, 5 and 69 each have their own branch. Any other code falls back to the tools layout, only
 * its name is set, and no click listener is attached.
 */
package com.garvinex.main.mvvm.tools.brick

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.tools.activity.GoodsReportDetailActivity
import com.garvinex.main.mvvm.tools.activity.MDVideoPlayActivity
import com.garvinex.main.mvvm.tools.activity.PictureMaterialThirdActivity
import com.garvinex.main.mvvm.tools.activity.QuesAndAnswerDetailActivity
import com.garvinex.main.mvvm.tools.entity.SearchList
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class SearchItemManager : MultipleViewManager<SearchList>() {
    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: SearchList,
    ) {
        val nameTv = holder.getView<TextView>(R.id.nameTv)
        val subHeadTv = holder.getView<TextView>(R.id.subHeadTv)
        nameTv?.text = data.name
        when (holder.layoutCode) {
            // Code 1 shows size as the subheading and opens MDVideoPlayActivity, passing the
            // layoutCode through as its mode.
            1 -> {
                subHeadTv?.text = data.size
                val iconIv = holder.getView<ImageView>(R.id.avatar)
                Glide.with(holder.itemView.context).load(data.imgUrl)
                    .error(R.mipmap.placeholder_img_square_small)
                    .into(iconIv)
                holder.itemView.setOnClickListener {
                    MDVideoPlayActivity.start(holder.itemView.context, data.id, holder.layoutCode)
                }
            }

            // Codes 5 and 69 share the goods layout and its binding. The hot tag is GONE rather
            // than left as a gap when isHot is false. Only the tap target differs: 5 opens the
            // report detail and 69 opens the home goods detail.
            5, 69 -> {
                subHeadTv?.text = data.detail
                val iconIv = holder.getView<ImageView>(R.id.avatar)
                val hot = holder.getView<TextView>(R.id.hotTv)
                hot.visibility = if (data.isHot) View.VISIBLE else View.GONE

                Glide.with(holder.itemView.context).load(data.imgUrl)
                    .error(R.mipmap.placeholder_img_square_small)
                    .into(iconIv)
                when(holder.layoutCode){
                    5->{
                        holder.itemView.setOnClickListener {
                            GoodsReportDetailActivity.start(holder.itemView.context, data.id)
                        }
                    }
                    69->{
                        holder.itemView.setOnClickListener {
                            HomeGoodsDetailActivity.start(holder.itemView.context, data.id)
                        }
                    }
                }
            }
            // Codes 2 and 4 use the question layout and set only the name text.
            2 -> {
                holder.itemView.setOnClickListener {
                    QuesAndAnswerDetailActivity.start(holder.itemView.context, data.id)
                }
            }

            4 -> {
                holder.itemView.setOnClickListener {
                    // Type is checked at tap time: type 1 plays the video with mode 4, and any
                    // other type opens PictureMaterialThirdActivity.
                    if (data.type == 1) {
                        MDVideoPlayActivity.start(
                            holder.itemView.context,
                            data.id,
                            holder.layoutCode
                        )
                    } else {
                        PictureMaterialThirdActivity.start(holder.itemView.context, data.id)
                    }
                }
            }
        }


    }

    override fun getLayoutResId(layoutCode: Int): Int {
        // Unknown codes map to item_search_tools, the same layout used for code 1.
        return when (layoutCode) {
            1 -> R.layout.item_search_tools
            2, 4 -> R.layout.item_search_question
            5, 69 -> R.layout.item_search_goods
            else -> R.layout.item_search_tools
        }
    }


}
