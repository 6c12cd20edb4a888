/*
 * Forwards the group-sale customer order operations to MainClient.miniServiceNew and returns each
 * BaseResponse unchanged, with no error handling. Several calls append fixed arguments the caller
 * cannot set. The order list adds "1". Detail, extend-info and ID-card updates add "2". Same-city
 * and express sending add "4". Order confirmation fixes isCouponMoney to false and processState to
 * 7.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.mall.entity.ExpressEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderRootEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleSplitOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.SplitOrderShopperRootEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * notifyUserSendSms converts deliverType to text, so 2 is sent as "2", while confirmReceiveGoods
 * passes the same kind of value as an Int. groupSaleConfirmOrder forwards shipper and
 * fullgiftShipper as nullable ids without checking them. refundType values are documented as 1 for
 * instant and 3 for final review, but are passed on unvalidated. splitOrder alone declares
 * BaseResponse<Any> rather than Any?. Paging arguments for the order and agent lists come straight
 * from the caller.
 */
object CustomerOrderRepository {

    /**
     * 团购专区订单列表
     */
    suspend fun getCustomerOrderList(
        state: Int,
        pageIndex: Int,
        pageSize: Int,
        startDate: String,
        endDate: String,
        search: String,
        minPrice: String,
        maxPrice: String,
        sortWay: String,
        type: Int
    ): BaseResponse<GroupSaleOrderRootEntity> =
        MainClient.miniServiceNew.getCustomerOrderList(
            state, pageIndex, pageSize, startDate, endDate, search,
            minPrice, maxPrice, sortWay, type, "1"
        )

    /**
     * 团购专区订单详情
     */
    suspend fun getGroupSaleOrderDetail(orderId: String): BaseResponse<GroupSaleOrderDetailEntity> =
        MainClient.miniServiceNew.getGroupSaleOrderDetail(orderId, "2")

    /**
     * 修改代购物流单号，
     */
    suspend fun updateExtendInfo(
        orderId: String, markupShipper: String, fullgiftShipper: String, markupProducts: String, fullgiftProducts: String
    ): BaseResponse<Any?> = MainClient.miniServiceNew.updateExtendInfo(
        orderId, "2", markupShipper, fullgiftShipper, markupProducts, fullgiftProducts
    )

    /**
     * 代购商品同城送
     */
    suspend fun sendBySameCity(orderId: String, isCouponMoney: Boolean): BaseResponse<Any?> =
        MainClient.miniServiceNew.sendBySameCity(orderId, "4", isCouponMoney)

    /**
     * 代购商品快递送
     */
    suspend fun sendGoods(orderId: String, isCouponMoney: Boolean, expressNum: String, expressName: String): BaseResponse<Any?> =
        MainClient.miniServiceNew.sendGoods(orderId, "4", isCouponMoney, expressNum, expressName)

    /**
     * 代购商品自取发短信
     */
    suspend fun notifyUserSendSms(orderId: String, deliverType: Int): BaseResponse<Any?> =
        MainClient.miniServiceNew.notifyUserSendSms(orderId, deliverType.toString())

    /**
     * 代购确认收货/自取
     */
    suspend fun confirmReceiveGoods(orderId: String, sms: String, deliverType: Int): BaseResponse<Any?> =
        MainClient.miniServiceNew.confirmReceiveGoods(orderId, sms, deliverType)

    /**
     * 取消团购订单
     */
    suspend fun cancelGroupSaleOrder(orderId: String, reason: String): BaseResponse<Any?> =
        MainClient.miniServiceNew.cancelGroupSaleOrder(orderId, reason)

    /**
     *上传身份证
     */
    suspend fun updateIdcardInfo(
        id_card: String, zheng: String, fan: String, orderid: String, id_card_name: String, id_card_valid_date: String,
        if_update_ordername: String
    ): BaseResponse<Any?> =
        MainClient.miniServiceNew.updateIdcardInfo(id_card, zheng, fan, orderid, id_card_name, id_card_valid_date, if_update_ordername, "2")

    /**
     * 申请退货订单
     *
     * @param refundType  退款类型 终审3，即时 1
     */
    suspend fun returnGroupSaleOrder(orderId: String, refundType: Int, reason: String): BaseResponse<Any?> =
        MainClient.miniServiceNew.returnGroupSaleOrder(orderId, refundType, reason)

    /**
     * 同意/拒绝/退货退款(手动操作拒绝经记录) 3同意 2拒绝
     *
     * @param refundType 退款方式 1即时 3终审 **/
    suspend fun refundGroupSaleOrder(orderId: String, refundType: Int): BaseResponse<Any?> =
        MainClient.miniServiceNew.refundGroupSaleOrder(orderId, refundType)

    /**
     * 确认订单
     */
    suspend fun groupSaleConfirmOrder(orderId: String, shipper: Int?, fullgiftShipper: Int?): BaseResponse<Any?> =
        MainClient.miniServiceNew.groupSaleConfirmOrder(
            orderId, isCouponMoney = false, shipper_id = shipper, fullgiftShipper_id = fullgiftShipper, processState = 7
        )

    /**
     * 获取快递列表
     */
    suspend fun getExpressList(): BaseResponse<List<ExpressEntity>> =
        MainClient.miniServiceNew.getExpressList()


    /**
     * 分派订单 代理商列表
     */
    suspend fun getSplitOrderAgentList(
        orderId: String,
        levelId: String,
        search: String,
        pageIndex: Int,
        pageSize: Int
    ): BaseResponse<SplitOrderShopperRootEntity> =
        MainClient.miniServiceNew.getSplitOrderAgentList(orderId, levelId, search, pageIndex, pageSize)

    /**
     * 确认分派
     */
    suspend fun splitOrder(orderId: String, agentId: String): BaseResponse<Any> =
        MainClient.miniServiceNew.splitOrder(orderId, agentId)

    /**
     * 已分派详情
     */
    suspend fun getSplitOrderDetail(orderId: String): BaseResponse<GroupSaleSplitOrderDetailEntity> =
        MainClient.miniServiceNew.getSplitOrderDetail(orderId)

}
