/*
 * Binds one deposit change per row: the display text, an optional remark, the creation date, and
 * the signed amount with its own colour and icon. The sign of bondMoney decides the style, so
 * positive changes look different from zero and negative ones.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.DepositDetailsBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat2

/**
 * 保证金详情适配器管理者（item的创建者）
 */
class DepositDetailsManager : MultipleViewManager<DepositDetailsBean>() {
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_deposit_details

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: DepositDetailsBean) {
        // A null or empty remark produces a blank text. Any other remark is wrapped in
        // parentheses, so "x" becomes "(x)".
        holder.setText(R.id.tvDisplay, data.display)
            .setText(R.id.tvRemark, if (data.remark.isNullOrEmpty()) "" else ("(" + data.remark + ")"))
            .setText(R.id.tvCreateDate, data.createDate)
        val tvBondMoney = holder.getView<TextView>(R.id.tvBondMoney)
        val ivTypeIcon = holder.getView<ImageView>(R.id.ivTypeIcon)
        // The test is strictly greater than zero. A zero amount therefore takes the grey branch
        // with no "+" sign, while 5 gets "+" in front of its formatted value and the accent
        // colour.
        if (data.bondMoney > 0) {//正数
            tvBondMoney.text = "+${data.bondMoney.priceFormat2()}"
            tvBondMoney.setTextColor(getResourceColor(R.color.colorAccent))
            ivTypeIcon.setImageResource(R.mipmap.account_icon3)
        } else {//零或负数
            tvBondMoney.text = data.bondMoney.priceFormat2()
            tvBondMoney.setTextColor(getResourceColor(R.color.c666))
            ivTypeIcon.setImageResource(R.mipmap.account_icon2)
        }
    }
}
