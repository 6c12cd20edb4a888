/*
 * Reuses the group order header bind for the order detail screen. It then passes false to setGone
 * for the product-volume layout and puts detail-screen icons on the state text. Texts and the
 * countdown come unchanged from GroupOrderHeaderManager.
 */
package com.garvinex.main.mvvm.activities.brick

import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.GroupOrderStatus
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder

/**
 * desc: 订单详情头部
 */
class PreferentialDetailHeader(onRemainValueChanged: () -> Unit) : GroupOrderHeaderManager(onRemainValueChanged) {

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExchangeZoneGroupAddressBean) {
        // This must run first: the icon set below replaces the one the parent has just put on the
        // same TextView.
        super.onBindViewHolder(holder, position, data)
        holder.setGone(R.id.layout_product_volume, false)
        data.let {
            val stateTv = holder.getView<TextView>(R.id.orderState)
            // Paying and paid/undelivered get detail-only icons; shipped, canceled and the
            // fallback use the same icons as the parent.
            stateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(when (it.state) {
                GroupOrderStatus.EXCHANGE_PAYING.key -> R.mipmap.icon_preferential_detail_waitpay
                GroupOrderStatus.EXCHANGE_PAID.key, GroupOrderStatus.EXCHANGE_UNDELIVERED.key -> R.mipmap.icon_preferential_detail_waitverfiry
                GroupOrderStatus.EXCHANGE_SHIPPED.key -> R.mipmap.order_state_shipped
                GroupOrderStatus.EXCHANGE_CANCELED.key -> R.mipmap.order_state_cancel
                else -> R.mipmap.order_state_dcl
            }, 0, 0, 0)
        }
    }
}
