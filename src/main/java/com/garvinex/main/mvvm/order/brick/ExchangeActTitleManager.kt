/*
 * Binds an activity-prize title row: every NewActPrizeEntity is shown with the item_act_title
 * layout, whatever layout code the adapter passes, and only its title text is written.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.NewActPrizeEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class ExchangeActTitleManager : MultipleViewManager<NewActPrizeEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_act_title
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: NewActPrizeEntity
    ) {
        holder.setText(R.id.title, data.title)
    }
}
