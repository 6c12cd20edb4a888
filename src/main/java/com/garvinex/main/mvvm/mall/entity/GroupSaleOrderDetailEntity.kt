/*
 * Holds one direct-mail group-sale order detail parsed by Gson, where @SerializedName maps a JSON
 * key onto a differently cased property, and exposes it through the order-button and
 * multiple-layout interfaces. A companion helper turns numeric order and refund codes into Chinese
 * status labels. The instance methods decide whether chat is allowed, whether a stock shortage
 * hint is shown, which detail layout to use, and pack the fields into LocalOrderParams for click
 * handling. Most of these results read order.state together with refundstate, and refundstate is a
 * var, so they follow its current value rather than the parsed one.
 */
package com.garvinex.main.mvvm.mall.entity

import com.google.gson.annotations.SerializedName

import androidx.fragment.app.FragmentActivity
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.main.mvvm.order.entity.SplitOrderInfo
import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

/**
 * 直邮订单详情实体
 */
data class GroupSaleOrderDetailEntity(
    /**代理运费配置编号*/
    val AgentDeliveryNum: Int,
    /**余额支付*/
    val BlancePayment: Double,
    /**支付银行*/
    @SerializedName("CardId") val cardId: Int,
    /**直邮订单的code码*/
    val listOrderState: Int,
    /**支付银行*/
    val CardName: Any,
    val ClickCategroy: String,
    /**实际运费*/
    val CompanyShipperCost: Double,
    /**消费优惠券张数*/
    val ConsumCoupon: Int,
    @SerializedName("ConsumerRed") val consumerRed: Double,
    /**剩余商品换货信息，只有拆单换货会有*/
    val ExchangeInfo: Any,
    /**线上支付金额*/
    val FrontMoney: Double,
    /**获赠红包额度*/
    val GiftRed: Double,
    /**获赠红包额度--该值不一定有，是中间值（省略）*/
    val GiftRedCost: Double,
    /**当前订单是否满足实名单验证*/
    val IdentityValid: Boolean,
    /**支付积分*/
    @SerializedName("Integral") val integral: Double,
    /**是否允许取消*/
    val IsAllowCancel: Boolean,
    val IsCouponEnough: Boolean,
    /**是否有身份证（1代表有；0代表无）*/
    val IsHasIDCard: Int,
    val IsRefund: Int,
    val IssplitOrder: Int,
    /**在线支付时获得的赠送红包。返回值为：在线支付获赠红包额度---再减去在线支付应收的优惠和配送费用-允许使用促销红包+消费获赠红包编号+获赠密豆*/
    val LGiftRed: Double,
    /**订单中的抽奖次数*/
    val LotteryChance: Int,
    /**订单中的购彩费用*/
    val LotteryCost: Double,
    val MvPostageConfig: Int,
    val OrderMessage: String,
    /**订单中的运费*/
    @SerializedName("Postage") val postage: Double,
    /**线上支付实际获得的余额*/
    val ProfitPrice: Double,
    /**是否是退货单1为非退货单,2为退货单(部分退货),3为退货单(全部退货)*/
    @SerializedName("Restate") val restate: Int,
    /**退款状态描述*/
    val RestateStr: String,
    /**壳蜜豆*/
    val Swell: Double,
    /**获赠未开的盲盒数量*/
    val UnopenedBoxCount: Int,
    /**可使用的抽奖次数*/
    val UseableLotteryChance: Int,
    val agentOrderSource: Any,
    /**来源客户经理id*/
    val biguserid: Int,
    /**978事业中心id*/
    val biguseridB: Int,
    /**赠品总金额*/
    val couponSum: Double,
    val deliverListGroup: List<GroupSaleOrderDeliverEntity>,
    val deliver_typeName: String,
    /**订单中的折扣减免*/
    val discount: Double,
    val discountMoney: Double,
    /**网红编号*/
    val fairUserId: Int,
    val fullOrderIsExpired: Boolean,
    /**全单的优惠*/
    val fullgiftcost: Double,
    val hotOnebyOneIsExpired: Boolean,
    val isAllYugou: Boolean,
    val isDiscuss: Int, // 0 不允许点评  1 允许点评
    /**是否将要拆单*/
    val isNew: Boolean,
    val isSFexpress: Boolean,
    val markupOrderIsExpired: Boolean,
    val miOrderAmount: Double,
    /**微营机构编号*/
    val miUserId: Int,
    /**拒绝退款原因*/
    val no_refund_reason: String,
    /**订单里所有商品总金额*/
    val orderSum: Double,
    /**单个商品抵扣金额*/
    val perGoodsPriceCoupon: Double,
    /**剩余应付*/
    val preorderSum: Double,
    /**支付抵扣红包*/
    val redPacketAmount: Double,
    /**证明*/
    val refund_proof: String,
    /**退款原因*/
    val refund_reason: String,
    val residueCount: Int,
    val serverAgentPho: String,
    var stateName: String,
    val steps: Any,
    val totalAmount: Double,
    val yugou: Int,
    /**用户领取身份证信息的实体类*/
    @SerializedName("IdCardInfo") val idCardInfo: IdCardInfo,
    val product: List<DetailProduct>,
    val order: DetailOrder,
    val extend: DetailExtend,
    /**退货状态（1表示可以退货；2代表已经对该订单发起退货或者退款）*/
    var refundstate: Int,
    val ExchangeOrderGoodsList: List<Any>,
    /**赠品列表*/
    val fullgiftList: List<GroupSaleFullListEntity>,
    val alloteToAgent: AlloteToAgent,
    val receiver: SplitOrderInfo,
    val address: Address
):IOrderClickButtonInterface,MultipleLayoutSupport {

    // Layout codes returned by getMultipleLayoutCode so a multiple-layout adapter can choose the
    // normal or after-sale detail view.
    companion object {

        // 普通订单展示样式
        const val NORMAL_DETAIL_VIEW = 1
        // 商品已经进行过售后申请的展示样式
        const val REFUND_DETAIL_VIEW = 2

        /**
         * Builds the label from the order state first and looks at refundState only when
         * orderState is 2 (shipped), so a refund code on any other state is ignored; for example
         * (2, 25) gives "已填物流", (2, 0) gives "已发货" and (3, 40) gives "已完成".
         */
        fun getDetailStateName(orderState:Int,refundState: Int):String{
            // Default label, kept for any order state not listed below, such as 7 or a negative
            // value.
            var stateName = "服务商处理"

            when(orderState){
                0->{
                    stateName = "服务商处理"
                }
                1->{
                    stateName = "已审核"
                }
                2->{
                    stateName = "已发货"

                    // Refund codes not listed here, including 0, leave the shipped label "已发货" in
                    // place.
                    when(refundState) {
                        10->{
                            stateName = "发起退货"
                        }
                        20->{
                            stateName = "同意退货"
                        }
                        21->{
                            stateName = "拒绝退货"
                        }
                        25->{
                            stateName = "已填物流"
                        }
                        30->{
                            stateName = "同意退款"
                        }
                        31->{
                            stateName = "拒绝退款"
                        }
                        40->{
                            stateName = "退款成功"
                        }
                        41->{
                            stateName = "退款失败"
                        }
                        50->{
                            stateName = "取消退货"
                        }
                    }
                }
                3->{
                    stateName = "已完成"
                }
                4->{
                    stateName = "已取消"

                }
                5->{
                    stateName = "已打印"
                }
                6->{
                    stateName = "已导出"
                }
                10->{
                    stateName = "公司审核"
                }
                // States 15 and 16 share one label.
                15,16->{
                    stateName = "已处理"
                }
            }

            return stateName
        }
    }

    /**
     * 可以聊天咨询的部分
     */
    override fun isAllowChatMsg(): Boolean {
        // Equivalent to state != 2 || refundstate <= 0, so chat is blocked only for a shipped
        // order with a positive refund state; state 2 with refundstate 10 gives false, while state
        // 3 with refundstate 10 gives true.
        return  order.state!=2 || (order.state==2&&refundstate<=0)
    }

    /**
     * 聊天咨询按钮的名称
     */
    override fun getChatMsgStr(): String {
        return "留言"
    }

    /**(新版)
     * 获取订单中因为库存不足导致的提示描述
     */
    override fun getLackStockQuantityHint(): String {
        // An empty string is returned when nothing is short, so callers can treat empty as no
        // hint.
        var hintStr = ""
        // Stock is checked only for an order still in state 0 that is flagged isNew and is not a
        // split order; in any other case the hint stays empty.
        if (order.state==0&&isNew&&IssplitOrder==0) {
            for (product in product) {
                val realCount = product.good_count

                // A product is short when its stock is below its ordered count, for example
                // good_count 3 with stock_quantity 2, and equal amounts do not count as short.
                if (product.stock_quantity<realCount) {
                    hintStr = "该订单中的商品:${product.good_name} 库存不足,请完成补货后处理订单"
                    // Stops at the first short product, so the hint names only that one even when
                    // several are short.
                    break
                }
            }
        }
        return hintStr
    }

    // Builds the parameter bundle that the button handlers receive, combining this order's fields
    // with the calling activity and list view model.
    override fun generateLocalOrderParams(context: FragmentActivity, viewModel: GroupSaleOrderListVM, mType: Int): IOrderClickButtonInterface.LocalOrderParams {
        // Return-goods info holds the delivery company name derived from deliver_type, the
        // tracking number, the receiver name and phone joined by one space, and the full address
        // from getDetailAddress.
        val returnGoodsInfo = IOrderClickButtonInterface.ReturnGoodsInfo(
            getOrderDeliverName(this.order.deliver_type),
            this.order.deliver_num,
                this.order.name+" "+this.order.phone,
                getDetailAddress()
        )
        // The arguments are positional, so their order must match the LocalOrderParams
        // constructor; swapping two Int values such as IssplitOrder and IsHasIDCard would still
        // compile but pass wrong data.
        return IOrderClickButtonInterface.LocalOrderParams(
            context,
            viewModel,
            this.order.mi_order_id,
            this.order.state,
            this.order.isonlinepay,
            this.order.user_id.toString(),
            this.address.username,
            this.order.brand_id,
            this.IssplitOrder,
            this.IsHasIDCard,
            this.refundstate,
            this.order.deliver_type,
            this.residueCount,
            this.IsAllowCancel,
            this.yugou,
            this.listOrderState,
            returnGoodsInfo,
            this.order?.name,
            this.idCardInfo
        )
    }

    // Uses the same shipped-and-refunding test as the chat rule but with != 0, so state 2 with
    // refundstate 10 gives REFUND_DETAIL_VIEW (2), while state 3 with refundstate 10 stays
    // NORMAL_DETAIL_VIEW (1).
    override fun getMultipleLayoutCode(): Int {
        var layoutPosition = NORMAL_DETAIL_VIEW

        if (order.state==2&&refundstate!=0) {
            layoutPosition = REFUND_DETAIL_VIEW
        }

        return layoutPosition
    }

    /**
     * 详细地址
     */
    override fun getDetailAddress(): String {
        // Province, city, region and street are joined with no separator, in that order.
        return "${order.province_name}${order.city_name}${order.region_name}${order.address}"
    }

    // True only when the order's brand_id equals 4.
    override fun isMVOrder(): Boolean {
        return order.brand_id == 4
    }
}
