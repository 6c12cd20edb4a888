/*
 * Binds an order's header row: state text with a matching start icon, recipient name, address and
 * phone, and the product-volume block toggled by showProductValue.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.OrderHeader
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class OrderHeaderItemManager : MultipleViewManager<OrderHeader>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_order_header

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: OrderHeader) {

        holder.setText(R.id.orderState, data.showOrderStateText)
                .setText(R.id.tv_user_name, "收货人：${data.orderUserName}")
                .setText(R.id.tv_address, "收货地址：${data.orderUserfullAddress}")
                .setText(R.id.certificationOrPhone, data.orderUserphone)
                .setGone(R.id.layout_product_volume, data.showProductValue)
        val tv = holder.getView<TextView>(R.id.orderState)
        // Matches the exact state text, so any text not listed here, including a changed wording,
        // falls to the order_state_dcl icon.
        val resid = when (data.showOrderStateText) {
            "已发货" -> R.mipmap.order_state_shipped
            "已完成" -> R.mipmap.order_state_finish
            "待支付" -> R.mipmap.order_state_forpay
            "已取消" -> R.mipmap.order_state_cancel
            else -> R.mipmap.order_state_dcl
        }
        // Passing 0 for the other three positions clears any drawable a recycled view had there.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(resid, 0, 0, 0)
    }
}
