package com.garvinex.main.mvvm.materiel.entity

/**
 * Unlike the other entities this is not a data class, so equality compares references.
 */
class IntegralOrderBean(
    var orderId: String,
    var orderNum: String,
    var state: String,
    var totalPoints: String,
    var pointsPay: String,
    var cashPay: Double,
    var remark: String,
    var ProductInfo: List<IntegralOrderProductBean>
) : IOrderListEntity
