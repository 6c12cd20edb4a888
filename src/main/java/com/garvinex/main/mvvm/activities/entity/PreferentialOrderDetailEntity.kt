/*
 * Carries the full detail of one order (goods, address, contact, amounts, payment type and
 * waybills) as an immutable record, and reports a layout code so a multiple-layout adapter can
 * pick its view from the order state.
 */
package com.garvinex.main.mvvm.activities.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class PreferentialOrderDetailEntity(
    val brandId: Int,
    val cancelReasons: String,

    val createTimes: String,
    val fullAddress: String,
    val goodsList: MutableList<ExchangeZoneGroupGoodsBean>,
    val name: String,
    val orderNum: String,
    val overdueTimes: Long,
    val payAmount: Double,
    val phone: String,
    val postage: Double,
    val redBalance: Double,

    val addRebateAmount:Double,

    val remark: Any,
    val state: Int,
    val stateTxt: String,
    val discountAmount: Double,
    val payAccountBalance: Double,
    val payMixedAmount: Double,
    val totalAmount: Double,
    val useCouponsAmount: Double,
    val bcAmount: Double,
    val mixedAmount: Double,
    val accountBalance: Double,
    val waybillList: List<ExpressBean>,
    val payType: Int
) : MultipleLayoutSupport {
    /**
     * The paying state selects code 1; every other state, including unknown values, falls through
     * to code 2.
     */
    override fun getMultipleLayoutCode() = if (state == GroupOrderStatus.EXCHANGE_PAYING.key) 1 else 2
}
