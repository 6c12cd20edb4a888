/*
 * Single-row delegate adapter that shows one gift's name above a NumberChooseView plus-minus
 * control.
 */
package com.garvinex.main.mvvm.order.adapter

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.Gifts
import com.garvinex.mvvmlib.utils.BaseDelegateAdapter
import com.garvinex.mvvmlib.widget.NumberChooseView

/**
 * 参数名称、加减按钮
 */
class OrderGiftBtnAdapter(val data: Gifts) : BaseDelegateAdapter(LinearLayoutHelper(), R.layout.item_gift_btn, 1) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.giftNameTv, data.name)
        val numChooseView = holder.getView<NumberChooseView>(R.id.numChooseView)
        numChooseView.setListener {
        }
    }

    /**
     * 剩余额度改变 通知adapter刷新
     */
    fun updateRemainValue(remainValue: Double) {
        // Causes a full rebind, so onBindViewHolder runs again and re-reads the name from the
        // shared data object.
        notifyDataSetChanged()
    }
}
