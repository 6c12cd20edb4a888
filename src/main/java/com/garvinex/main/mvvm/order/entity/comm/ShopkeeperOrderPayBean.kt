package com.garvinex.main.mvvm.order.entity.comm

import com.garvinex.mvvmlib.app.Brand

/**
 * The comments say accountdeductionBalance should equal accountBalance plus mixedBalance. Nothing
 * here enforces that. brandId defaults to the FJS key when not supplied.
 */
data class ShopkeeperOrderPayBean(
        var orderNo: String, // 订单编号
        var orderId: String, // 订单ID
        var orderPayPrice: Double, // 订单金额
        var levelCode: Int, // 所属级别 0-会员；1-店主
        var accountBalance: Double, // 可用余额
        var mixedBalance: Double, // 不可用余额
        var accountdeductionBalance: Double, // 可用余额+不可用余额=抵扣余额
        var brandId: String = Brand.FJS.key // 品牌
)
