/*
 * Groups one order's payment data: the full-deduction flag, the payable total, the level code, the
 * balances used and deducted, the brand, and a direct third-party flag.
 */
package com.garvinex.main.mvvm.order.entity.comm

import com.garvinex.mvvmlib.app.Brand

/**
 * brandId has a default but is followed by required parameters, so leaving it out means the later
 * arguments must be named; payDirectlyByThirdPlatform also allows null.
 */
data class OrderPayProcessBean(
    /**
     *   是否满足全额抵扣
     */
    var isFullDeduction: Boolean,
    /**
     *   订单id
     */
    var orderId: String,
    /**
     *   当前订单实付款总金额
     */
    var orderPayPrice: Double,
    /**
     *   等级编码
     */
    var levelCode: Int,
    /**
     *   当前记录 订单使用 账户余额的金额
     */
    var useAccountBalance: Double,
    /**
     *   当前记录 订单使用 混合余额的金额
     */
    var useMixedBalance: Double,
    /**
     *   当前支付品牌
     */
    var brandId: String = Brand.FJS.key,
    /**
     *   账户余额抵扣钱数
     */
    var accountdeductionBalance: Double,
    /**
     *   混合余额需要支付的钱数
     */
    var currenMixedBalancePayPrice: Double,
    /**
     *   是否使用第三方支付，直接进行支付（不传递余额额度）
     */
    var payDirectlyByThirdPlatform: Boolean?
)
