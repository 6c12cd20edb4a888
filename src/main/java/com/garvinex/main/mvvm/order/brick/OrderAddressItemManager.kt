/*
 * Binds the delivery address card, prefixing the recipient name and full address with labels and
 * showing the phone number unchanged.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * 下单页地址 管理类
 */
class OrderAddressItemManager : MultipleViewManager<AddressBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_order_address
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: AddressBean) {
        holder.setText(R.id.tv_user_name, "收货人：${data.uname}")
            .setText(R.id.tv_address, "收货地址：${data.fullAddress}")
            .setText(R.id.tv_phone, data.pho)
    }
}
