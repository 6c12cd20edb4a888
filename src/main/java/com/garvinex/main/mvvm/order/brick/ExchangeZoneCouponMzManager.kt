/*
 * Binds the alternate exchange coupon row with item_zone_coupon_mz: amount, remark and expiry
 * text, plus the selection state. Unlike the standard coupon row, it shows no order thresholds and
 * has no click handler.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.ExchangeCouponEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

class ExchangeZoneCouponMzManager : MultipleViewManager<ExchangeCouponEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_zone_coupon_mz
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: ExchangeCouponEntity
    ) {
        // endTime is printed as it arrives, followed by "到期"; no date formatting happens here.
        holder.setText(R.id.cv_coupon_price, data.money.priceFormat().toString())
            .setText(R.id.tv_coupon_remark, data.remarks)
            .setText(R.id.tv_coupon_time, "${data.endTime} 到期")

        // The background choice mirrors the check box state and is reset on each bind.
        holder.setChecked(R.id.cb_coupon_select, data.isSelected)
            .itemView
            .setBackgroundResource(
                if (data.isSelected)
                    R.drawable.stroke_solid_fffbe3
                else
                    R.drawable.stroke_solid_ff9f25
            )
    }
}
