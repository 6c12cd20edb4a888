/*
 * Binds a selectable exchange coupon row. The amount, source order number and the two threshold
 * amounts are written as text, and the check box and row background follow isSelected. Tapping the
 * order number opens that order's detail screen with sourceOrderId. The manager keeps no state of
 * its own, so selection lives only on the entity.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.entity.ExchangeCouponEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

class ExchangeZoneCouponManager : MultipleViewManager<ExchangeCouponEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_zone_coupon
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: ExchangeCouponEntity
    ) {
        holder.setText(R.id.cv_coupon_price, data.money.priceFormat().toString())
            .setText(R.id.cv_coupon_order, "来源订单：${data.sourceOrderNum}")
            .setText(R.id.allAmount, "订单满额：${data.amountDetails.mjeAmount.priceFormat()}")
            .setText(R.id.singleAmount, "明星单品：${data.amountDetails.mxdpAmount.priceFormat()}")

        // Selected rows get the stroke_solid_fffbe3 background and unselected ones
        // stroke_solid_ff9f25; both branches set a background, so a reused row never keeps the
        // previous item's look.
        holder.setChecked(R.id.cb_coupon_select, data.isSelected)
            .itemView
            .setBackgroundResource(
                if (data.isSelected)
                    R.drawable.stroke_solid_fffbe3
                else
                    R.drawable.stroke_solid_ff9f25
            )

        holder.setOnClickListener(R.id.cv_coupon_order) {
            OrderDetailActivity.start(holder.itemView.context,data.sourceOrderId)
        }
    }
}
