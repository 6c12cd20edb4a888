/*
 * Binds income bill rows: the source name, and the total amount formatted with priceFormat(12).
 * The more indicator is VISIBLE when isCanOpen is true and GONE otherwise, because
 * BaseViewHolder.setGone works that way.
 */
package com.garvinex.main.mvvm.user.brick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.BillList
import com.garvinex.mvvmlib.utils.priceFormat

class IncomeBillAdapter(layoutResId: Int, data: MutableList<BillList>) : BaseQuickAdapter<BillList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BillList) {
        helper.setText(R.id.name, item.sourceName)
            .setText(R.id.money, item.totalAmount.priceFormat(12))
            .setGone(R.id.more, item.isCanOpen)

    }

}
