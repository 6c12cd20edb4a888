/*
 * Footer row of the gift area: item_order_gift_footer is shown exactly as inflated, because
 * binding sets nothing on it.
 */
package com.garvinex.main.mvvm.order.adapter

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.BaseDelegateAdapter

class OrderGiftFooterAdapter : BaseDelegateAdapter(LinearLayoutHelper(), R.layout.item_order_gift_footer, 1) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

    }
}
