/*
 * Holds one material order's detail as a flat record covering buyer and shipping address, payment
 * identifiers, counts, price, state and ordered products. Gson's annotation binds the JSON key
 * ProductList to productList, while every other property binds under its own name, so renaming a
 * property changes the key it reads.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

/**
 * Only total_price has a default, so direct construction must pass every other argument.
 */
data class MaterialOrderDetailEntity(
    var levelName: String ,
    var shouldPay: String ,
    var midouPay: String ,
    var AuthoryCode: String ,
    var id: String ,
    var trade_type: String ,
    var alipay_allow_refund: String ,
    var trade_no: String ,
    var transaction_id: String ,
    var brand_id: String ,
    var brandName: String ,
    var order_num: String ,
    var prepayId: String ,
    var user_id: String ,
    var total_limit_product_count: String ,
    var total_count: String ,
    var mi_dou_pay_count: String ,
    var total_price: Double = 0.0 ,
    var name: String ,
    var phone: String ,
    var express_name: String ,
    var express_num: String ,
    var province_id: String ,
    var province_name: String ,
    var city_id: String ,
    var city_name: String ,
    var region_id: String ,
    var region_name: String ,
    var address: String ,
    var state: String ,
    var stateName: String ,
    var createdate: String ,
    var remark: String ,
    var transaction_time: String ,
    var addressAll: String ,
    @SerializedName("ProductList") var productList: List<ProductListBean> ,
    var overdueTimes: Long
)
