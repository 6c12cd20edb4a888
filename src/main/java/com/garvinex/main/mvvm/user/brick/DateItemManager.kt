/*
 * Uses the item_date layout for every layout code and writes each date string into the text view
 * exactly as given, with no formatting and no click handling.
 */
package com.garvinex.main.mvvm.user.brick

import com.garvinex.main.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * 日期适配器管理者（item的创建者）
 */
class DateItemManager : MultipleViewManager<String>() {
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_date

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: String) {
        holder.setText(R.id.text, data)
    }

}
