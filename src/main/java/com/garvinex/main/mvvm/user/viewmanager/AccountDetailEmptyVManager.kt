/*
 * Supplies the empty-state row layout for the account-detail list. Binding does nothing, so the
 * row always shows the layout as inflated, whatever BillBean it gets.
 */
package com.garvinex.main.mvvm.user.viewmanager

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.BillBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class AccountDetailEmptyVManager : MultipleViewManager<BillBean>() {

    override fun getLayoutResId(layoutCode: Int)=R.layout.item_empty_bill

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: BillBean) {
    }

}
