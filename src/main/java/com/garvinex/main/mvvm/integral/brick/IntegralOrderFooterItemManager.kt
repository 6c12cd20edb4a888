/*
 * Fills the order summary footer with the order number, remark, payment type and time. Its
 * background depends on whether the order has express delivery.
 */
package com.garvinex.main.mvvm.integral.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.entity.IntegralOrderFooter
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class IntegralOrderFooterItemManager : MultipleViewManager<IntegralOrderFooter>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_integral_order_footer


    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: IntegralOrderFooter) {
        holder.setText(R.id.orderNo, data.orderNum)
                .setText(R.id.remarkTv, data.remark)
                .setText(R.id.payTypeTv, if (data.payType == 0) "积分兑换" else "积分+现金兑换")
                .setText(R.id.orderTime, data.date)
                .setBackgroundRes(R.id.content, if (data.hasExpress) R.drawable.shape_white_6dp_top_radius else R.drawable.shape_white_6dp_radius)
    }
}
