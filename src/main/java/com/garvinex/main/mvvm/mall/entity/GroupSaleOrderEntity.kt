/*
 * Gson maps server order JSON into this class, which implements IOrderClickButtonInterface so
 * order-list buttons can read values derived from it. Most values come straight from the parsed
 * fields, while the nullable nested order and product data are read with safe calls and fall back
 * to defaults. generateLocalOrderParams gathers these values, plus the delivery text from
 * getOrderDeliverName and getDetailAddress, into one LocalOrderParams for the list view model.
 * refundstate and stateName are mutable, so they can change after parsing.
 */
package com.garvinex.main.mvvm.mall.entity

import com.google.gson.annotations.SerializedName

import androidx.fragment.app.FragmentActivity
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM

data class GroupSaleOrderEntity(
    val AgentServerPho: Any,
    @SerializedName("CardId") val cardId: Int,
    val CardName: Any,
    val ExchangeOrderGoodsList: Any,
    val IdentityValid: Boolean,
    val IsAllowCancel: Boolean,
    val IsHaveMwOrder: Boolean,
    @SerializedName("IsYugou") val isYugou: Int,
    val IssplitOrder: Int,
    @SerializedName("PushRecord") val pushRecord: PushRecord?,
    @SerializedName("Restate") val restate: Int,
    val RestateStr: String,
    val UnopenedBoxCount: Int,
    val UserHeadImg: String,
    @SerializedName("UserName") val userName: String,
    @SerializedName("UserSourceAgent") val userSourceAgent: UserSourceAgent?,
    @SerializedName("UserType") val userType: Int,
    val UserTypeStr: String,
    @SerializedName("ChatId") val chatId: String,
    @SerializedName("UserId") val userId: String,
    val biguserid: Int,
    val extend: Extend,
    val fullOrderIsExpired: Boolean,
    val fullgiftList: List<GroupSaleFullListEntity>,
    val hotOnebyOneIsExpired: Boolean,
    val isDiscuss: Int,
    val isHasIDCard: Int,
    val isNew: Boolean,
    val markupOrderIsExpired: Boolean,
    val toAgentName: String,
    val toAgentPho: String,
    val order: Order?,
    val product: List<Product>?,
    val idCardInfo: IdCardInfo,
    var refundstate: Int,
    val residueCount: Int,
    var stateName: String
) : IOrderClickButtonInterface {

    /**
     * 获取当前订单列表中的缺货商品数量信息文案
     */
    override fun getLackStockQuantityHint(): String {
        // The stock hint is only produced when order state is 0, isNew is true and IssplitOrder is
        // 0; a null order fails the first check.
        if (order?.state == 0) {
            if (isNew) {
                if (IssplitOrder == 0) {
                    // Returns on the first product whose stock is below its ordered count, for
                    // example stock 2 against count 3. A null list or no shortage falls through to
                    // the empty string.
                    product?.forEach { item ->
                        if (item.stock_quantity < item.good_count) {
                            return "该订单中的商品:${item.good_name} 库存不足,请完成补货后处理订单"
                        }
                    }
                }
            }
        }
        return ""
    }
    override fun generateLocalOrderParams(context: FragmentActivity,viewModel: GroupSaleOrderListVM, mType: Int): IOrderClickButtonInterface.LocalOrderParams {
        var showReturnGoodsInfo =
            IOrderClickButtonInterface.ReturnGoodsInfo(
                getOrderDeliverName(order?.deliver_type),
                order?.deliver_num ?: "",
                "${order?.name} ${order?.phone}",
                getDetailAddress()
            )
        // Arguments are positional, so their order must match the LocalOrderParams constructor.
        // Missing order numbers default to 0 and the user id to an empty string, while order?.name
        // is passed through and may be null.
        return IOrderClickButtonInterface.LocalOrderParams(
            context,
            viewModel,
            order?.mi_order_id ?: 0,
            order?.state ?: 0,
            order?.isonlinepay ?: 0,
            order?.user_id?.toString() ?: "",
            userName,
            order?.brand_id ?: 0,
            IssplitOrder,
            isHasIDCard,
            refundstate,
            order?.deliver_type ?: 0,
            residueCount,
            IsAllowCancel,
            isYugou,
            mType,
            showReturnGoodsInfo,
            order?.name,
            idCardInfo
        )
    }
    /**
     * 获取省市县地址信息
     */
    override fun getDetailAddress(): String {
        // Province, city, region and street address are joined in that order with no separator
        // between them.
        return "${order?.province_name}${order?.city_name}${order?.region_name}${order?.address}"
    }

    /**
     * 是否为MV订单
     */
    override fun isMVOrder(): Boolean {
        // Only brand_id 4 counts as MV; a null order compares null with 4 and gives false.
        return order?.brand_id == 4
    }

    /**
     * 是否显示下单代理数据提示
     */
    fun isShowShopAgent(): Boolean {
        // True only when an agent name is present and non-empty; a null userSourceAgent gives
        // false.
        return !userSourceAgent?.agentName.isNullOrEmpty()
    }
}
