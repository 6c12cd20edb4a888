/*
 * Lists voucher denominations whose counts the user changes with plus and minus buttons. The count
 * is stored on each item, and listener runs after every change so that the owner can read the
 * updated items.
 */
package com.garvinex.main.mvvm.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.DiscountConfig
import com.garvinex.mvvmlib.utils.priceFormat2

//新买券弹窗规格适配器
class NewBuyTicketAdapter(val listener: () -> Unit) : BaseQuickAdapter<DiscountConfig, BaseViewHolder>(R.layout.item_new_ticket_value) {
    override fun convert(helper: BaseViewHolder, item: DiscountConfig) {
        helper.setText(R.id.valueTv, item.goodsPrice.priceFormat2() + "元")
            .setText(R.id.explainTv, item.goodsPrice.priceFormat2() + "元订单采购抵用券")
        val itemV = helper.itemView
        // The plus button shares the selected look with the row, value and explanation texts.
        val add = helper.getView<ImageView>(R.id.add)
        val sub = helper.getView<ImageView>(R.id.sub)
        val valueTv = helper.getView<TextView>(R.id.valueTv)
        val explainTv = helper.getView<TextView>(R.id.explainTv)
        val countTv = helper.getView<TextView>(R.id.countTv)
        // The row's state is restored from goodsCount on every bind, so a recycled row
        // shows its own selection and count.
        val selected = item.goodsCount > 0
        itemV.isSelected = selected
        add.isSelected = selected
        valueTv.isSelected = selected
        explainTv.isSelected = selected
        countTv.text = item.goodsCount.toString()
        countTv.visibility = if (selected) View.VISIBLE else View.GONE
        sub.visibility = if (selected) View.VISIBLE else View.GONE
        add.setOnClickListener {
            // Going from 0 to 1 switches the row to the selected look before the count rises.
            if (item.goodsCount == 0) {
                itemV.isSelected = true
                add.isSelected = true
                valueTv.isSelected = true
                explainTv.isSelected = true
                countTv.visibility = View.VISIBLE
                sub.visibility = View.VISIBLE
            }
            // The item is changed in place without notifying the adapter, so the views set above
            // are all that reflect the change until the next bind.
            item.goodsCount += 1
            countTv.text = item.goodsCount.toString()
            listener()
        }
        sub.setOnClickListener {
            // Going from 1 to 0 hides the minus button and the count. The minus button is only
            // visible while the count is above 0, so a click from the screen cannot drive the
            // count below 0.
            if (item.goodsCount == 1) {
                itemV.isSelected = false
                add.isSelected = false
                valueTv.isSelected = false
                explainTv.isSelected = false
                countTv.visibility = View.GONE
                sub.visibility = View.GONE
            }
            item.goodsCount -= 1
            countTv.text = item.goodsCount.toString()
            listener()
        }
    }

}
