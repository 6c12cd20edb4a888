/*
 * Binds the order total row: a total of exactly zero blanks the price text, otherwise the
 * formatted total gets one of two prefixes, chosen by whether leftLabel is null or empty.
 */
package com.garvinex.main.mvvm.order.adapter

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.PlusOrderTotalEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

class NewPlusOrderTotalVManager : MultipleViewManager<PlusOrderTotalEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_plus_title_total
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: PlusOrderTotalEntity) {
        if (data.total == 0.0) {
            holder.setText(R.id.goodPrice, "")
        } else {

            holder.setText(R.id.goodPrice, (if (data.leftLabel.isNullOrEmpty()) "金额:" else "加购金额") + data.total.priceFormat())
        }
        // The left label is set on every bind, even when the total is blank.
        holder.setText(R.id.left_label,data.leftLabel)

    }
}
