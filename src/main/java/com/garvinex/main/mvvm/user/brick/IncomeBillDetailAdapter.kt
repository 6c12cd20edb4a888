/*
 * Binds each IncomeBillDetailBean to one list row, showing its detail name, order date and amount,
 * with the amount run through priceFormat(12) before display.
 */
package com.garvinex.main.mvvm.user.brick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.IncomeBillDetailBean
import com.garvinex.mvvmlib.utils.priceFormat

class IncomeBillDetailAdapter (layoutId: Int,data:List<IncomeBillDetailBean>) : BaseQuickAdapter<IncomeBillDetailBean, BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder, item: IncomeBillDetailBean) {
        helper.setText(R.id.content,item.detailName)
            .setText(R.id.date,item.orderDate)
            .setText(R.id.money,item.amount.priceFormat(12))
    }
}
