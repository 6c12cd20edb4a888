/*
 * Mutable summary of a finished order: certification, payment type, order identifiers and level.
 * Only gotoExchange has no default, so callers must pass it.
 */
package com.garvinex.main.mvvm.order.entity

data class SuccessOrderInfoEntity(
    var isPassCertification: Boolean = false,
    var certificationText: String? = null,
    var payType: Int = 0,
    var payTypeText: String? = null,
    var orderNo: String? = null,
    var orderId: String? = null,
    var levelCode:Int = 0,
    val gotoExchange:Int,
    var levelName: String? = null,
    val tipsTxt: String = ""
)
