/*
 * Binds the retail order's bottom info block in a multi-type list and returns the same layout
 * whatever layout code is passed. Items of any other type return before binding. A
 * PreferentialSettlmentEntity passes that check but has no branch of its own, so only
 * PreferentialOrderDetailEntity puts values into the views.
 */
package com.garvinex.main.mvvm.main.viewmanager

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.PreferentialDetailBottomAdapter
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.main.mvvm.main.entity.PreferentialSettlmentEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.priceFormat

/**
 * 零售订单 底部布局展示部分
 * 不一样的布局文件
 *
 */
class LingShouSettlementInfoVManager :MultipleViewManager<Any>(){
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_lingshou_bottom_info
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: Any
    ) {

        if (data !is PreferentialSettlmentEntity && data !is PreferentialOrderDetailEntity) return


        // The order number is followed by the brand name in parentheses, for example "123 (name)".
        // The difference and postage rows are toggled by whether bcAmount and postage are above
        // zero. Postage text gets a "-" prefix, while total, deduction and difference get "共".
        if (data is PreferentialOrderDetailEntity){
            // 需要展示的部分
            holder.setText(R.id.tvOrderNum, "${data.orderNum} (${Category.getBrandName(data.brandId.toString())})")
                .setText(R.id.tvCreateTime, data.createTimes)
                .setText(R.id.pay_type, PreferentialDetailBottomAdapter.getPayType(data.payType))
                .setText(R.id.tv_total_amount, "共" + data.totalAmount.priceFormat())
                .setText(R.id.tv_already_deduction, "共" + data.useCouponsAmount.priceFormat())
                .setGone(R.id.differ_container, data.bcAmount > 0)
                .setGone(R.id.postageContainer, data.postage > 0)
                .setText(R.id.tv_differ, "共" + data.bcAmount.priceFormat())
                .setText(R.id.tv_postage, "-" + data.postage.priceFormat())

        }

    }
}
