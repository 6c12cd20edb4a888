/*
 * Binds one order row of the benefits list from the first goods entry of a LiveOrderBean: the
 * image, the name, the order's describe text and the count. The class is open.
 * LiveItemGoodsSingleGroupViewManager runs this binding first, then restyles the describe view and
 * resets its padding through changeDescribePadding.
 */
package com.melvitra.live.preview_live.viewmanager

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.textNotNull

/**
 * 权益中心 --- 商品单个item管理类
 */
open class LiveItemBenefitsViewManager(var context: Context):MultipleViewManager<LiveOrderBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_liveorder_whole_benefit
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, itemBean: LiveOrderBean) {
        val image = holder.getView<ImageView>(R.id.mLiveOrderImage)
        // Only the first goods entry is shown; with a null or empty goodsList, the views are cleared
        // so a recycled row does not keep its earlier contents.
        itemBean.goodsList?.firstOrNull()?.apply {
            // Inside apply, goodsurl, goodsname and goodscount come from the goods entry, while
            // the describe text comes from the order bean itself.
            ImageUtil.showImage(context, goodsurl, image, R.mipmap.placeholder_img_square_big)
            holder.getView<TextView>(R.id.mLiveOrderName).textNotNull(goodsname)
            holder.getView<TextView>(R.id.mLiveOrderDesc).textNotNull(itemBean.describe)
            // The describe padding is reset on each bind to 6dp left and right and 4dp top and
            // bottom. A subclass may replace it after calling this method.
            changeDescribePadding(holder.getView(R.id.mLiveOrderDesc), 6, 4, 6, 4)
            // For a goodscount of 3, the text is "x 3", with a space. The other goods rows print
            // "x3".
            holder.getView<TextView>(R.id.mLiveOrderCount).text = String.format("x $goodscount")
        } ?: run {
            image.setImageResource(R.mipmap.placeholder_img_square_big)
            holder.getView<TextView>(R.id.mLiveOrderName).text = ""
            holder.getView<TextView>(R.id.mLiveOrderDesc).text = ""
            holder.getView<TextView>(R.id.mLiveOrderCount).text = ""
        }
    }

    /**
     * Every argument is in dp and goes through dp2px before reaching setPadding, so callers pass
     * dp values such as 6, never pixels.
     */
    fun changeDescribePadding(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        view.setPadding(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom))
    }
}
