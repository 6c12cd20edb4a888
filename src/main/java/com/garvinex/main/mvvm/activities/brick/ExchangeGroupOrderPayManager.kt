/*
 * Supplies the item_group_pay layout for the payment row of an exchange group order; binding sets
 * nothing, so the row shows only what the layout itself holds.
 */
package com.garvinex.main.mvvm.activities.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupPayBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class ExchangeGroupOrderPayManager : MultipleViewManager<ExchangeZoneGroupPayBean>() {

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExchangeZoneGroupPayBean) {

    }

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_group_pay

}
