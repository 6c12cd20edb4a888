/*
 * Shows a logistics tip row: the tips text of each LogisticsTips entry goes into tv_logistics_tip
 * on the item_logistics_tips layout, and nothing else is bound.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.LogisticsTips
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LogisticsTipsItemManager : MultipleViewManager<LogisticsTips>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_logistics_tips
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LogisticsTips) {
        holder.setText(R.id.tv_logistics_tip, data.tips)
    }

}
