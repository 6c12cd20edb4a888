/*
 * Title row of the gift area. It always shows title, and when isShowTips is true it also shows a
 * coloured tips line giving mbConsume as the current selectable gift amount.
 */
package com.garvinex.main.mvvm.order.adapter

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.BaseDelegateAdapter
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor

/**
 * 赠品区域 标题栏
 * title 标题名称  isShowTips 是否显示提示   mbConsume  当前可选赠品消费值
 */
class OrderGiftHeaderAdapter(val title: String, val isShowTips: Boolean = false, val mbConsume: Double = 0.0) : BaseDelegateAdapter(LinearLayoutHelper(), R.layout.item_order_gift_header, 1) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.title, title)
        if (isShowTips) {
            holder.setGone(R.id.tips, true)
            // mbConsume is printed with Double.toString, so 5.0 shows as "5.0", not "5".
            holder.setText(R.id.tips, SpanUtils().append("当前可选赠品商品数量:").append(mbConsume.toString())
                    .setForegroundColor(getResourceColor(R.color.color_FF98A0)).create())
        } else {
            // The tips view is hidden explicitly on every bind, so a recycled row does not keep
            // tips from an earlier bind.
            holder.setGone(R.id.tips, false)
        }
    }
}
