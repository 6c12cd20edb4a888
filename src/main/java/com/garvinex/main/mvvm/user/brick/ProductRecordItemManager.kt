/*
 * Binds one record of a product order list: order number, total count, time, and a pickup-type
 * label. The constructor's type decides the second text: 1 shows the order-state text, and any
 * other value shows the storage expiry date, or nothing when that is empty. A view-order button,
 * whose visibility follows isbackimport, opens a detail screen chosen by showPickUpType.
 */
package com.garvinex.main.mvvm.user.brick

import android.text.TextUtils
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.PickupOrderDetailActivity
import com.garvinex.main.mvvm.user.entity.ProductRecord
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class ProductRecordItemManager(val type: Int) : MultipleViewManager<ProductRecord>() {

    override fun getLayoutResId(layoutCode: Int): Int =R.layout.item_product_record

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ProductRecord) {
        val orderNo = holder.getView<TextView>(R.id.orderNo)
        val text1 = holder.getView<TextView>(R.id.text1)
        val text2 = holder.getView<TextView>(R.id.text2)
        val count = holder.getView<TextView>(R.id.count)
        val time = holder.getView<TextView>(R.id.time)
        orderNo.text = "订单号：${data.orderNo}"
        count.text = "${data.totalcount}"
        time.text = data.createTime
        text1.text = data.showPickUpTypeText + "(支)："
        if (type == 1) {
            text2.text = data.showOrderStateText
        } else {
            // An empty or null expireTime clears the text, so a recycled row never shows an
            // earlier record's date.
            text2.text = if (!TextUtils.isEmpty(data.expireTime)) "可存储到：${data.expireTime}" else ""
        }
        holder.setGone(R.id.viewOrder, !data.isbackimport)
            .getView<TextView>(R.id.viewOrder).setOnClickListener {
                // Type 2 opens OrderDetailActivity, 3 and 4 open PickupOrderDetailActivity, and
                // any other value makes the click do nothing.
                when (data.showPickUpType) {
                    2 -> {
                        OrderDetailActivity.start(holder.itemView.context, data.orderId)
                    }
                    3, 4 -> {
                        PickupOrderDetailActivity.start(holder.itemView.context, data.orderId)
                    }
                }
            }
    }
}
