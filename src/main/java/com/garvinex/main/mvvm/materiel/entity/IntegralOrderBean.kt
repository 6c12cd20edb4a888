/*
 * One points order with its payment split and product lines.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

class IntegralOrderBean(
    var orderId: String,
    var orderNum: String,
    var state: String,
    var totalPoints: String,
    var pointsPay: String,
    var cashPay: Double,
    var remark: String,
    @SerializedName("ProductInfo") var productInfo: List<IntegralOrderProductBean>
) : IOrderListEntity
