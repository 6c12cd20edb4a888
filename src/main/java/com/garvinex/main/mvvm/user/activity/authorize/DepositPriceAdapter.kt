/*
 * Binds each DepositPrice row to a list item that shows its name and amount.
 */
package com.garvinex.main.mvvm.user.activity.authorize

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.DepositPrice
import com.garvinex.mvvmlib.utils.Utils

class DepositPriceAdapter(layoutResId : Int) : BaseQuickAdapter<DepositPrice,BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder, item: DepositPrice) {
        helper.setText(R.id.tv_name, item.name)
        // The amount is shown with a leading plus sign after subZeroAndDot formats it.
        helper.setText(R.id.tv_amount, "+".plus(Utils.subZeroAndDot(item.amount)))
    }
}
