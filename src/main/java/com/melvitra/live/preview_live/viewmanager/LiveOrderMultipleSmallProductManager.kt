/*
 * Binds one live order to a compact list row that shows its prices, its stock count and a
 * horizontal strip of its goods. onBindViewHolder first makes all four price views visible, then
 * picks what to show and hide from data.type and couponprice, and finally rebuilds the goods strip
 * through addSubView. buildPriceSpan is used only when a discounted order type has no coupon
 * amount. Every bind rewrites the row from the bean, so a reused holder does not keep views or
 * goods rows from an earlier order.
 */
package com.melvitra.live.preview_live.viewmanager

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.util.LiveUtil
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.addDeleteLine
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.utils.sp2px
import com.garvinex.mvvmlib.utils.textNotNull

class LiveOrderMultipleSmallProductManager(val context: FragmentActivity) : MultipleViewManager<LiveOrderBean>() {
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_liveorder_small_multiple
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveOrderBean) {

        val mLiveOrderOriginalPrice = holder.getView<TextView>(R.id.mLiveOrderOriginalPrice)
        val mLiveOrderActualPrice = holder.getView<TextView>(R.id.mLiveOrderActualPrice)
        val mLiveOrderDiscountLabel = holder.getView<TextView>(R.id.mLiveOrderDiscountLabel)
        val mLiveOrderDiscountedPrice = holder.getView<TextView>(R.id.mLiveOrderDiscountedPrice)
        // Reset to visible on every bind, because the no-coupon branch below hides three of these
        // views on a reused holder.
        showViews(mLiveOrderOriginalPrice, mLiveOrderActualPrice, mLiveOrderDiscountLabel, mLiveOrderDiscountedPrice)


        //原价
        var originalPrice = "售价:${data.totalprice?.priceFormat(9).notNullStr()}"
        //折扣价
        var discountedPrice = "已优惠:${data.couponprice?.priceFormat(8).notNullStr()}"
        mLiveOrderDiscountLabel.text = LiveUtil.getDescByType(data.type)





        // When the order is checked, stock is scaled by data.multiple; for example, 5 left with
        // multiple 3 shows 15, then checkNumberBounds limits it for display.
        val surplusCount = LiveUtil.getOrderAllSurplusCount(data)
        val checkSurplusCount = if (data.isCheck == 1) {
            data.multiple * surplusCount
        } else {
            surplusCount
        }
        holder.setText(R.id.mLiveOrderSurplusCount, "库存:${LiveUtil.checkNumberBounds(checkSurplusCount)}")
        // The stock line's visibility follows data.hasInventory, whatever the count computed
        // above.
        holder.setGone(R.id.mLiveOrderSurplusCount, data.hasInventory)

        // Types 1, 3, 4 and 5 show the struck-through price block only when there is a positive
        // coupon amount; type 2 always shows it; other types set no price text here.
        when (data.type) {
            1, 3, 4, 5 -> {
                // The !! is needed because couponprice is a mutable property and cannot be
                // smart-cast after the null check.
                if (data.couponprice != null && data.couponprice!! > 0.0) {
                    showViews(mLiveOrderOriginalPrice, mLiveOrderDiscountLabel, mLiveOrderDiscountedPrice)
                    mLiveOrderActualPrice.text = data.actualprice?.priceFormat(14).notNullStr()
                } else {
                    goneViews(mLiveOrderOriginalPrice, mLiveOrderDiscountLabel, mLiveOrderDiscountedPrice)
                    // Without a coupon, the actual-price view alone carries both the label and
                    // totalprice, formatted by buildPriceSpan.
                    mLiveOrderActualPrice.text = buildPriceSpan(data)
                }
                // For types 4 and 5 the second line shows commission ("earn commission") in place
                // of the coupon amount.
                if (data.type == 4 || data.type == 5) {
                    discountedPrice = "赚佣金:${data.commission.priceFormat(8).notNullStr()}"
                }
                mLiveOrderOriginalPrice.text = originalPrice
                mLiveOrderOriginalPrice.addDeleteLine()
                mLiveOrderDiscountedPrice.text = discountedPrice


            }

            2 -> {
                mLiveOrderActualPrice.text = data.actualprice?.priceFormat(14).notNullStr()
                mLiveOrderOriginalPrice.text = originalPrice
                mLiveOrderOriginalPrice.addDeleteLine()
                mLiveOrderDiscountedPrice.text = discountedPrice
            }

            else -> {
            }
        }

        val multipleContainer = holder.getView<ViewGroup>(R.id.mLiveOrderMultipleContainer)
        addSubView(multipleContainer, data)
    }

    /**
     * Builds a two-part span: the selling-price label at 11sp in grey, then the formatted
     * totalprice at 14sp in pink; a null totalprice leaves only the label.
     */
    private fun buildPriceSpan(data: LiveOrderBean): CharSequence? {
        return SpanUtils().append("售价:")
                .setFontSize(sp2px(context, 11.0f))
                .setForegroundColor(Color.parseColor("#999999"))
                .append("${data.totalprice?.priceFormat() ?: ""}")
                .setFontSize(sp2px(context, 14.0f))
                .setForegroundColor(Color.parseColor("#ff98a0"))
                .create()
    }

    private fun addSubView(viewGroup: ViewGroup?, data: LiveOrderBean) {
        // The container is cleared first, because a reused row would otherwise append this order's
        // goods after the previous order's.
        viewGroup?.removeAllViews()
        val goodslist = data.goodsList


        // A null or empty goods list leaves the container empty; otherwise one row with image and
        // name is inflated per item, in list order.
        if (!goodslist.isNullOrEmpty()) {
            goodslist.indices.forEach { index ->
                val view = LayoutInflater.from(context).inflate(R.layout.item_order_mutiplesmall_horizontal, null)
                val productImage = view.findViewById<ImageView>(R.id.mOrderMultipleProductImage)
                val productName = view.findViewById<TextView>(R.id.mOrderMultipleProductName)
                val productInfo = goodslist[index]
                ImageUtil.showImage(context, productInfo.goodsurl, productImage)
                productName.textNotNull(productInfo.goodsname)
                viewGroup?.addView(view)

            }

        }
    }


}
