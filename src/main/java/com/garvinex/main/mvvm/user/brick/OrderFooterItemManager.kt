/*
 * Shows an order's number and creation time in its footer row; the data goes into the two text
 * views with no formatting.
 */
package com.garvinex.main.mvvm.user.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.OrderFooter
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class OrderFooterItemManager : MultipleViewManager<OrderFooter>() {

    override fun getLayoutResId(layoutCode: Int): Int =R.layout.item_order_footer

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: OrderFooter) {
        holder.setText(R.id.orderNo,data.orderNo)
              .setText(R.id.orderTime,data.createTime)
    }
}
