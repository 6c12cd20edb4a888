/*
 * Binds the delivery-address row of an exchange group order: the name and full address with
 * Chinese label prefixes, and the phone number as given. Each bind overwrites all three fields.
 */
package com.garvinex.main.mvvm.activities.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class ExchangeGroupOrderAddressItemManager : MultipleViewManager<ExchangeZoneGroupAddressBean>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_order_address

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExchangeZoneGroupAddressBean) {
        holder.setText(R.id.tv_user_name, "收货人：" + data.name)
                .setText(R.id.tv_address, "收货地址：" + data.fullAddress)
                .setText(R.id.tv_phone, data.phone)
    }

}
