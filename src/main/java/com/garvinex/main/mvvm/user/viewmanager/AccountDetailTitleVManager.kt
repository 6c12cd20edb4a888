/*
 * Binds the month header row of the account-detail list. It shows the month with formatted
 * expenditure and income totals. It also fills an AccountDropdownButton with two fixed option
 * lists. Dropdown picks and taps on the month both go to the OnItemCheckListener from the
 * constructor, each with the view that was used.
 */
package com.garvinex.main.mvvm.user.viewmanager

import android.view.View
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.DropBean
import com.garvinex.main.mvvm.user.brick.AccountDetailAdapter
import com.garvinex.main.mvvm.user.entity.BillBean
import com.garvinex.main.widget.AccountDropdownButton
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

class AccountDetailTitleVManager(var brandId: String, val titleBar: View,
                                 var listener: AccountDetailAdapter.OnItemCheckListener) : MultipleViewManager<BillBean>() {

    /**
     * The ids are strings and not in display order: "6" comes before "5". Both lists are handed to
     * setGridData again on every bind.
     */
    private var accountType = mutableListOf(
            DropBean("订单金额", "1"),
            DropBean("销售收益", "2"),
            DropBean("奖励福利", "3"),
            DropBean("余额支出", "4"),
            DropBean("预存红包返还", "6"),
            DropBean("其他", "5")
    )

    private var subType = mutableListOf(
            DropBean("连锁订单", "1"),
            DropBean("零售订单", "2")
    )

    override fun getLayoutResId(layoutCode: Int)=R.layout.item_account_header

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: BillBean) {

        holder.setText(R.id.tv_month, data.month).setText(R.id.tv_income, String.format("支出：" + "${data.expenditure?.priceFormat()}" + "  收入：" + "${data.income?.priceFormat()}"))
        val dropAccount = holder.getView<AccountDropdownButton>(R.id.drop_account)
        dropAccount.setGridData(accountType, subType, titleBar)
        // Passes the dropdown's position and both ids on unchanged, together with the dropdown
        // itself.
        dropAccount.setOnDropItemSelectListener { position, id, id2 ->
            listener.onItemCheck(position, id, id2, dropAccount)
        }
        val tvMonth = holder.getView<TextView>(R.id.tv_month)
        // A month tap reports position 0, the month as the first id and an empty second id. The
        // view passed is tvMonth rather than the dropdown.
        tvMonth?.setOnClickListener {
            listener.onItemCheck(0, data.month, "", tvMonth)
        }
        tvMonth?.text = data.month



        val tvIncome = holder.getView<TextView>(R.id.tv_income)
        // Shows "支出：" with the formatted expenditure, then "  收入：" with the formatted income, both
        // through priceFormat.
        tvIncome.text =  "支出：" + "${data.expenditure?.priceFormat()}" + "  收入：" + "${data.income?.priceFormat()}"
    }

}
