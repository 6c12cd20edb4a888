/*
 * Lists purchase vouchers by price, with a plus/minus counter on each row. The buttons change
 * goodsCount on the bound item itself and then invoke listener. The listener takes no arguments,
 * so the host has to read the counts back from the adapter's data to get totals.
 */
package com.garvinex.main.mvvm.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.TicketValueEntity

class BuyTicketAdapter(val listener: () -> Unit) : BaseQuickAdapter<TicketValueEntity, BaseViewHolder>(R.layout.item_ticket_value) {
    override fun convert(helper: BaseViewHolder, item: TicketValueEntity) {
        helper.setText(R.id.valueTv, "${item.goodsPrice}元")
                .setText(R.id.explainTv, "${item.goodsPrice}元订单采购抵用券")
        val container: View = helper.itemView
        val addBtn: ImageView = helper.getView(R.id.add)
        val subBtn: ImageView = helper.getView(R.id.sub)
        val valueTv: TextView = helper.getView(R.id.valueTv)
        val explainTv: TextView = helper.getView(R.id.explainTv)
        val countTv: TextView = helper.getView(R.id.countTv)

        // Rows are recycled, so the selected look is set from goodsCount on every bind.
        val selected = item.goodsCount > 0
        container.isSelected = selected
        addBtn.isSelected = selected
        valueTv.isSelected = selected
        explainTv.isSelected = selected

        countTv.visibility = if (selected) View.VISIBLE else View.GONE
        countTv.text = item.goodsCount.toString()

        subBtn.visibility = if (selected) View.VISIBLE else View.GONE

        // Going from 0 to 1 first switches the row to its selected look and shows the count and
        // the minus button; later taps only increment, so 2 becomes 3.
        addBtn.setOnClickListener {
            if (item.goodsCount == 0) {//往购物车添加一个商品
                container.isSelected = true
                addBtn.isSelected = true
                valueTv.isSelected = true
                explainTv.isSelected = true
                countTv.visibility = View.VISIBLE
                subBtn.visibility = View.VISIBLE
            }
            item.goodsCount++
            countTv.text = item.goodsCount.toString()
            listener.invoke()
        }
        subBtn.setOnClickListener {
            // At 1 the row returns to its unselected look before the decrement to 0. The minus
            // button is hidden whenever the count is 0, so taps cannot push the count below zero.
            if (item.goodsCount == 1) {//该商品从购物车移除商品
                container.isSelected = false
                addBtn.isSelected = false
                valueTv.isSelected = false
                explainTv.isSelected = false

                countTv.visibility = View.GONE
                subBtn.visibility = View.GONE
            }
            item.goodsCount--
            countTv.text = item.goodsCount.toString()
            listener.invoke()
        }

    }
}
