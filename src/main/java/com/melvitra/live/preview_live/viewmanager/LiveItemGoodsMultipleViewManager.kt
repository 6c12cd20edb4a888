/*
 * Binds one goods cell of the horizontal multi-item order layout from a LiveItemOrderBean. It
 * loads the goods image with a square placeholder and shows the name and an x-prefixed count.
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
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.textNotNull

class LiveItemGoodsMultipleViewManager(var context: Context): MultipleViewManager<LiveItemOrderBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_order_mutiple_horizontal
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, bean: LiveItemOrderBean) {
        val image = holder.getView<ImageView>(R.id.mOrderMultipleProductImage)
        val nameTv = holder.getView<TextView>(R.id.mOrderMultipleProductName)
        val countTv = holder.getView<TextView>(R.id.mOrderMultipleProductCount)
        ImageUtil.showImage(context, bean.goodsurl, image, R.mipmap.placeholder_img_square_big)

        nameTv.textNotNull(bean.goodsname)
        // The count goes through notNullStr with "0" as its second argument before the x prefix is
        // added. A count of 5 shows "x5", with no space after the x.
        countTv.text = String.format("x${notNullStr(bean.goodscount, "0")}")
    }
}
