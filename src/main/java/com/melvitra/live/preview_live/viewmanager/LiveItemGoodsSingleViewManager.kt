/*
 * Binds one goods row of the fast-order single-item layout from a LiveItemOrderBean. It shows the
 * goods image with a square placeholder, the name, and the count prefixed with x. The class is
 * open, so subclasses can reuse this binding.
 */
package com.melvitra.live.preview_live.viewmanager

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melvitra.live.preview_live.bean.LiveItemOrderBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.textNotNull

/**
 * 商品列表 --- 单个item管理类
 */
open class LiveItemGoodsSingleViewManager(var context: Context):
    MultipleViewManager<LiveItemOrderBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_order_fastorder_single
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, itemBean: LiveItemOrderBean) {
        val image = holder.getView<ImageView>(R.id.mLiveOrderImage)
        ImageUtil.showImage(context, itemBean.goodsurl, image, R.mipmap.placeholder_img_square_big)

        holder.getView<TextView>(R.id.mLiveOrderName).textNotNull(itemBean.goodsname)
        // Unlike the multi-item cell, no fallback is applied to goodscount here, and a count of 2
        // reads "x2".
        holder.getView<TextView>(R.id.mLiveOrderCount).text = String.format("x${itemBean.goodscount}")
    }
}
