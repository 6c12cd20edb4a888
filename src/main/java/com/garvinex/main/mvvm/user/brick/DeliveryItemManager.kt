/*
 * Shows one tracking number per row with a "快递单号：" prefix, using item_delivery for every layout
 * code. The view button opens ExpressInfoActivity with that number, using the row's own context,
 * so no host reference is needed.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.main.mvvm.user.entity.DeliveryNum
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * 快递单号适配器
 */
class DeliveryItemManager : MultipleViewManager<DeliveryNum>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_delivery

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: DeliveryNum
    ) {
        holder.setText(R.id.expressIdTv, "快递单号：${data.expressNum}")
        holder.getView<TextView>(R.id.viewExpressTv).setOnClickListener {
            // Only the tracking number comes from the data; the remaining two arguments are always
            // an empty string and 0.
            ExpressInfoActivity.start(holder.itemView.context, data.expressNum, "", 0)
        }
    }
}
