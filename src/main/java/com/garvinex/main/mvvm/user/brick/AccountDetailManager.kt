/*
 * Binds account bill rows in two shapes chosen by layoutCode: code 1 is a month header with
 * spending and income totals, and code 2 is a single bill line with state, order number and
 * creation time.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.BillBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class AccountDetailManager : MultipleViewManager<BillBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        // Codes other than 1 and 2 fall back to the header layout, but onBindViewHolder writes no
        // text for them.
        return when (layoutCode) {
            1 -> R.layout.item_account_header
            2 -> R.layout.item_account_details
            else -> R.layout.item_account_header
        }
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: BillBean) {
        if (holder.layoutCode == 1) {
            (holder.getView(R.id.tv_time) as TextView).text = data.month
            (holder.getView(R.id.tv_income) as TextView).text = String.format("支出：¥" + data.expenditure +
                    "   收入：¥" + data.income)
            // The item view is tagged true for header rows and false for detail rows, so the row
            // kind can be read from the view itself.
            holder.itemView.setTag(true)
        } else {
            if (holder.layoutCode == 2) {
                (holder.getView(R.id.tv_name) as TextView).text = data.stateValue
                (holder.getView(R.id.tv_no) as TextView).text = data.order_num
                (holder.getView(R.id.tv_time) as TextView).text = data.create_date
                holder.itemView.setTag(false)
            }
        }
    }
}
