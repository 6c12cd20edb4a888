package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

/**
 * 物料订单
 */
data class MaterialDataBean(
    /**应付金额*/
    var shouldPay: String,
    /**米豆实际支付金额*/
    var midouPay: String,
    /**提货码*/
    private var AuthoryCode: String,
    /**订单id*/
    var id: String,
    /**交易方式*/
    var trade_type: String,
    /**支付宝是否允许退款*/
    var alipay_allow_refund: String,
    /**交易号*/
    var trade_no: String,
    /**交易id*/
    var transaction_id: String,
    /**品牌id*/
    var brand_id: String,
    /**品牌名称*/
    var brandName: String,
    /**订单号*/
    var order_num: String,
    /**预支付id*/
    var prepayId: String,
    /**用户id*/
    var user_id: String,
    /**订单数量*/
    var total_limit_product_count: String,
    /**总数量*/
    var total_count: String,
    /**米豆支付数量*/
    var mi_dou_pay_count: String,
    /**总价*/
    var total_price: String,
    /**收货人姓名*/
    var name: String,
    /**收货人电话*/
    var phone: String,
    /**快递名称*/
    var express_name: String,
    /**快递单号*/
    var express_num: String,
    /**省id*/
    var province_id: String,
    /**省名称*/
    var province_name: String,
    /**市id*/
    var city_id: String,
    /**市名称*/
    var city_name: String,
    /**区id*/
    var region_id: String,
    /**区名称*/
    var region_name: String,
    /**详细地址*/
    var address: String,
    var state: String,
    var stateName: String,
    /**创建时间*/
    var createdate: String,
    var remark: String,
    var transaction_time: String,

    /**物料订单列表*/
    @SerializedName("ProductList") var productList: List<MaterialProductListBean>,

    /**剩余时间*/
    var overdueTimes: Long
) : IOrderListEntity
