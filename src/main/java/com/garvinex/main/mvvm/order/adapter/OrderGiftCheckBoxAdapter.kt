/*
 * Single-row delegate adapter for a gift picked by checkbox. It shows the gift's name, its maxNum
 * as the count, and a checkbox whose state comes from isChoose.
 */
package com.garvinex.main.mvvm.order.adapter

import android.widget.CheckBox
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.Gifts
import com.garvinex.mvvmlib.utils.BaseDelegateAdapter

/**
 * 参数名称、参数次数、复选框
 */
class OrderGiftCheckBoxAdapter(val data: Gifts) : BaseDelegateAdapter(LinearLayoutHelper(), R.layout.item_gift_check_box, 1) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.giftNameTv, data.name)
        // The checkbox is set from data on every bind, so a recycled row never keeps a stale
        // check.
        holder.getView<CheckBox>(R.id.giftCb).isChecked = data.isChoose
        holder.setText(R.id.giftNumTv, data.maxNum.toString())
    }
}
