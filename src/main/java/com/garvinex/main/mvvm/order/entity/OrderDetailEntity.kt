/*
 * Holds one order's detail values, together with helper methods that turn its raw codes into
 * yes-or-no answers and amounts for display. None of the methods change state; they read
 * detailType, auditType, brandId, isOtherPay, orderSource and the balance fields. auditPayPrice
 * and getAlreadyDiscountPrice share the balance fields: the first deducts the used audit balances
 * from showPayPrice, and the second picks which pair of balances counts as already paid for a
 * given order type and state. None of the methods read the status constants declared above the
 * class.
 */
package com.garvinex.main.mvvm.order.entity

import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.order.entity.comm.AuditBean
import com.garvinex.main.mvvm.order.entity.comm.GiftBagBean
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.main.util.DoubleUtil

// 该订单实发货品未成交
const val ACT_NOT_PAY = 0x0000
// 该订单实发货品已成交
const val ACT_ALREADY_PAY = 0x0001
// 超出货品已取消(也未成交)
const val ACT_CANCELED = 0x0002
// 超出货品已导出微信等后台
const val ACT_EXPORTED = 0x0003
// 超出货品未交换
const val ACT_NOT_EXCHANGE = 10

/**
 * Nullable fields may be absent, but non-null ones such as cancelReason, products2 and
 * splitAgentInfo must be passed to the constructor; isJuhuiOrder and orderSource default to 0.
 */
data class OrderDetailEntity(
    var detailType: Int,
    var detailTypeText: String?,
    var showOrderState: Int,
    var showOrderStateText: String?,
    var showPayPriceText: String?,
    var showPayPrice: Double,
    var referInfo: ReferUserInfo?,
    var audits: MutableList<AuditBean>?,
    var auditType: Int,
    var auditTypeText: String?,
    var prizes: MutableList<Prizes>?,
    var orderId: Int,
    var orderNo: String?,
    var orderUserName: String?,
    var orderUserphone: String?,
    var orderUserfullAddress: String?,
    var levelCode: Int,
    var levelName: String?,
    var isPassCertification: Boolean,
    var certificationText: String?,
    var cancelReason: String,
    var brandId: Int,
    var brandName: String?,
    var brandUrl: String?,
    var payType: Int,
    var payTypeText: String?,
    var redEnvelopeMoney: Double,
    var totalOrderPrice: Double,
    val OrderTotalPrice: Double,
    val addTotalamount: Double,
    val addRebateAmount: Double,
    val goodsAddCount: Int,
    var totalOrderPayPrice: Double,
    var totalOrderCount: Int,
    var totalOrderProductValue: Double,
    var currenUserlowerPayPrice: Double,
    var isSplit: Boolean,
    var useAccountBalance: Double,
    var useMixedBalance: Double,
    var isFullDeduction: Boolean,
    var accountdeductionBalance: Double,
    var currenMixedBalancePayPrice: Double,
    var accountBalance: Double,
    var mixedBalance: Double?,
    var currenUserDiffer: Double,
    var prizeBalance: Double,
    val CouponTotal_5g: Double,
    var orderCreateTime: String?,
    var products: List<ProductBean>?,
    var products2: List<ProductBean>,
    var express: MutableList<Express>?,
    var couponsus: List<GiftBagBean>?,
    var ChildCouponDetail: ChainMoneyDetail?,
    var ParentCouponDetail: ChainMoneyDetail?,
    val InputPrice: Double,
    val OutputPrice: Double,
    val IncomePrice: Double,
    val aInputPrice: Double,
    val aIncomePrice: Double,
    val aOutputPrice: Double,
    val SendOrderUserName: String,
    val SendOrderAuthoryCode: String,
    val SendOrderLevelId: Int,
    val SendOrderLevelName: String,
    val SendOrderUserPhone: String,
    val myOrderStateText: String?,
    val payState: Int,
    val superiorName: String,
    val ramrk: String,
    val remarks: List<OrderGiftBean>?,
    val joinInfo: JoinActInfo?,
    val MwInventoryExpirationTime: String?,
    val areaAuditTime: String?,
    val lineRemark: String?,
    val btnFixOrder: ExchangeFixOrderInfo?,
    val splitAgentInfo: SplitOrderInfo,
    var isExperience: Boolean,
    val orderRedbag: Double,
    val usedAuditAccountBalance: Double,  //已使用账户余额支付
    val usedAuditMixedBalance: Double,//已使用混合余额支付
    var isJuhuiOrder: Int = 0,
    val orderSource: Int = 0,// 订单来源,代发订单 (302),
    var cnsumerOrderDetails: ChainOrderListEntity.CnsumerOrderDetail?,
    var postage: Double,
    val isOtherPay: Int,
    var agentOrderDetails: AgentOrderDetailsEntity?
) {
    fun payDirectlyByThirdPlatform(): Boolean {
        // Only the value 1 counts; 0 or any other value returns false.
        return this.isOtherPay == 1
    }

    fun isMvOrder(): Boolean {
        // Compares against the fixed brand id 4; no other brandId matches.
        return this.brandId == 4
    }

    // Returns 2 only when orderType is "2" and auditType is 2 or 3; e.g. ("2", auditType 1) gives
    // 1, and any other orderType gives 1 whatever auditType is.
    fun isMakeOrderRedPkg(orderType: String): Int {
        return when {
            orderType == "2" ->
                if (this.auditType == 2 || this.auditType == 3) {
                    2
                } else {
                    1
                }
            else -> 1
        }
    }

    //审核订单扣除已使用混合余额和账户余额之后的支付金额
    fun auditPayPrice(): Double {
        // Deducts both used audit balances in turn through DoubleUtil.sub; e.g. showPayPrice 100.0
        // minus 30.0 mixed minus 20.0 account gives 50.0.
        var price = showPayPrice
        price = DoubleUtil.sub(price, usedAuditMixedBalance)
        price = DoubleUtil.sub(price, usedAuditAccountBalance)
        return price
    }

    //是否显示订单来源
    fun isDisplayOrderFrom(): Boolean {
        // Both conditions are required: orderSource 302 with a detailType other than 2 returns
        // false.
        return orderSource == 302 && detailType == 2
    }

    //是否是我的订单
    fun isMyOrder(): Boolean {
        return detailType == 1
    }

    //显示字符串
    fun getDisplayFromStr(): String {
        // A null agentOrderDetails or agentName leaves an empty name between the fixed prefix and
        // suffix, not the text null.
        return "来自" + (agentOrderDetails?.agentName ?: "") + "的一件代发订单"
    }

    //已支付余额
    //第一：审核订单
    //第二：重新支付，待付款的订单
    fun getAlreadyDiscountPrice(orderType: String, orderState: String): Pair<Double, Double> {
        // orderType "2" returns the used audit balances whatever orderState is. orderType "1"
        // returns useAccountBalance and useMixedBalance only when orderState is exactly 待付款. Any
        // other combination gives zeros, and every branch orders the pair as (account, mixed).
        return if (orderType == "2") {
            Pair(usedAuditAccountBalance, usedAuditMixedBalance)
        } else if (orderType == "1" && "待付款" == orderState) {
            Pair(useAccountBalance, useMixedBalance)
        } else {
            Pair(0.0, 0.0)
        }
    }
}
