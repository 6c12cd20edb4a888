/*
 * Binds an add-on purchase row whose quantity picker is capped at buyNum. Each pick updates the
 * row's total text and reports the change in value to onRemainValueChanged, together with the new
 * count.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.CanBuyGoodsBean
import com.garvinex.main.util.doubleMul
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.NumberChooseView

class MarkUpPurchaseTitleManager(val onRemainValueChanged: (Double,Int) -> Unit) : MultipleViewManager<CanBuyGoodsBean>() {

    /**
     * Holds the previous count the listener saw, starting at 0; there is one value per manager,
     * not one per row.
     */
    private var lastCount = 0

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_mark_up_purchase
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: CanBuyGoodsBean
    ) {
        holder.setText(R.id.goodName, data.goodsName)
        holder.setText(R.id.goodNum, "${data.buyNum}")
        holder.getView<NumberChooseView>(R.id.numChooseView).apply {
            setMaxNum(data.buyNum)
            setListener {
                holder.setText(R.id.goodPrice, "总额：${it.doubleMul(data.goodsPrice).priceFormat()}")
                // The first argument is doubleMul of the count difference and goodsPrice. Moving
                // from 2 to 5 passes doubleMul(3, goodsPrice) and 5, and moving back down gives a
                // negative difference.
                onRemainValueChanged((it - lastCount).doubleMul(data.goodsPrice),it)
                lastCount = it
            }
        }
    }

}
