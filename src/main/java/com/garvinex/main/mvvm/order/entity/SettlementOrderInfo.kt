/*
 * Holds checkout settlement data for an order, including prices, balances, discounts, address,
 * products and promotional extras, and extends BrandBean. The two payment helpers read
 * showPayType, where 3 turns on both the online and the offline option. totalPayPrice,
 * accountBalance, mixedAmount and redEnvelopeMoney are var, so they can change after the object is
 * built.
 */
package com.garvinex.main.mvvm.order.entity

import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.main.mvvm.order.entity.comm.BrandBean
import com.garvinex.main.mvvm.order.entity.comm.ProductBean

/**
 * 结算信息 Bean
 *
 */
data class SettlementOrderInfo(
    val logisticsTips: LogisticsTips, // 物流提示信息
    val totalPrice: Double,  // 总积分价格
    var totalPayPrice: Double,  // 最终支付金额
    val totalProductValue: Double,  // 总商品价格（现金 + 积分）
    val totalCount: Int,     // 商品总数
    val prizeBalance: Double,  // 奖金余额
    var accountBalance: Double,  // 帐户余额
    var mixedAmount: Double,  // 混合支付金额
    val canUseAccountBalanceDeType: Int,  // 是否可以使用帐户余额参与混合计算 1 或全额支付
    val discountAmount: Double,  // 折扣金额
    var redEnvelopeMoney: Double,  // 红包金额
    val showPayType: Int,    // 可使用的支付方式(0无 1线下支付宝 2在线微信 3都有）
    val address: AddressBean?,
    val products: List<ProductBean>,
    val couponsu:GiftBag?,
    val referUserInfo: ReferUserInfo?,
    val calculateRewardConfig: CalculateRewardConfig?,
    val Coupon5G:Coupon5G?,
    val IsFirst:Int, // 1是新人促销
    val canbuyGoods:CanBuyGoodsBean?,
    val actExplain:String,//购买赠送红包 优惠协议
    val orderRedbag:Double,
    val couponGiftPack:CouponGiftPackEntity
) : BrandBean()  {

    /**
     * Returns true for showPayType 2 or 3, and false for 0, 1 or any other value.
     */
    fun canOnline(): Boolean {
        return showPayType == 2||showPayType==3
    }

    /**
     * Returns true for 1 or 3, so a value of 3 makes both this and canOnline true.
     */
    fun showOfflinePay(): Boolean {
        return showPayType == 1 || showPayType == 3
    }
}
