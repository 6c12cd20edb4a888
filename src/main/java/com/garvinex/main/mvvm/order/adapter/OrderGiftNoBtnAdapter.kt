/*
 * Single-row adapter for a gift with a fixed amount and no checkbox or buttons. It shows the name
 * plus "x" and defaultNum, so defaultNum 2 shows as x2.
 */
package com.garvinex.main.mvvm.order.adapter

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.Gifts
import com.garvinex.mvvmlib.utils.BaseDelegateAdapter

/**
 * 参数名称、参数次数
 */
class OrderGiftNoBtnAdapter(val data: Gifts) : BaseDelegateAdapter(LinearLayoutHelper(), R.layout.item_gift_no_btn, 1) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.giftNameTv, data.name)
        holder.setText(R.id.giftNumTv, "x${data.defaultNum}")
    }
}
