/*
 * Holds one bill-list row of display strings and integer codes, and tells a multiple-layout
 * adapter which layout to use through its item type.
 */
package com.garvinex.main.mvvm.user.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class BillBean(
        val accountId: String = "",
        val create_date: String = "",
        val stateValue: String = "",
        val state: Int = 0,
        val stateType: Int = 0,
        val moneyValue: String = "",
        val money: String = "",
        val order_num: String? = null,
        val txType: Int = 0,
        val orderMoney: String = "",
        val priceSpread: String = "",
        val showOrderMoney: Int = 0,
        val showPriceSpread: Int = 0,
        val markedWords: Int = 0,
        var month: String = "",
        val income: String? = "",
        val expenditure: String? = "",
        var itemType: Int,
        var yjdfDetails: YjdfDetailsEntity? =null
) : MultipleLayoutSupport {
    /**
     * Returns itemType as is; it is the only constructor argument without a default, so every row
     * must name its layout.
     */
    override fun getMultipleLayoutCode(): Int = itemType
}
