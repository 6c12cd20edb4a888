/*
 * Binds the product section title row, with the title name and the count in the total wording, so
 * a count of 4 reads 共计4件.
 */
package com.garvinex.main.mvvm.order.adapter

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.OrderDetailProductTitle
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class OrderDetailProductTitleManager : MultipleViewManager<OrderDetailProductTitle>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_detail_product_title
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: OrderDetailProductTitle) {
        holder.setText(R.id.tvTitleName, item.titleName)
            .setText(R.id.tvTitleNum, "共计" + item.count + "件")
    }
}
