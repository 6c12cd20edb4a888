package com.garvinex.main.mvvm.tools.brick

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.GoodsReportDetailActivity
import com.garvinex.main.mvvm.tools.entity.GoodsReport
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.GlideRoundTransform

class GoodsItemManager : MultipleViewManager<GoodsReport>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_goods
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: GoodsReport) {
        val avatar = holder.getView<ImageView>(R.id.avatar)
        val title = holder.getView<TextView>(R.id.goodsTitle)
        val content = holder.getView<TextView>(R.id.goodsContent)
        val hotTv = holder.getView<TextView>(R.id.hotTv)
        // Visibility is set both ways on every bind so a reused holder never keeps the hot tag
        // from another item.
        hotTv.visibility = if (data.isHot) View.VISIBLE else View.GONE
        // When goods is null the title, content and image are cleared, so a recycled view does
        // not keep the previous item's values.
        if (data.goods != null) {
            title.text = data.goods.good_name
            content.text = data.goods.product_effect
            Glide.with(holder.itemView.context).load(data.goods.good_url)
                .transform(CenterCrop(), GlideRoundTransform(6)).into(avatar)
        } else {
            title.text = null
            content.text = null
            Glide.with(holder.itemView.context).clear(avatar)
            avatar.setImageDrawable(null)
        }
        // The click listener is attached only for positive ids; for an id of zero or less any
        // listener from an earlier binding is removed.
        if (data.id > 0) {
            holder.itemView.setOnClickListener { GoodsReportDetailActivity.start(holder.itemView.context, data.id) }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }


}
