/*
 * Binds the price summary of an order through priceFormat: product total, the used amount with a
 * leading minus sign, and the payment.
 */
package com.garvinex.main.mvvm.user.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.PriceBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

class OrderPriceItemManager : MultipleViewManager<PriceBean>() {

    override fun getLayoutResId(layoutCode: Int): Int =R.layout.item_order_price

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: PriceBean) {
        holder.setText(R.id.totalPrice,data.productTotal.priceFormat())
            .setText(R.id.pickPrice,"-${data.useTotal.priceFormat()}")
            .setText(R.id.payPrice,"实付款：${data.payment.priceFormat(14)}")
            .setText(R.id.title2,   if(data.showPickUpType==4) "订单金额：" else "自用取货" )
    }
}
