package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderRootEntity
import com.garvinex.main.mvvm.order.entity.OCRidCard
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.ToastUtil

/**
 * Request wrappers and result handlers that GroupSaleOrderListVM passes to launchOnlyResult
 * (the same pattern as SplitOrderRequest.kt and the XxxResultHandler classes).
 */
suspend fun cancelOrderRequest(orderId: String?, reason: String) =
    CustomerOrderRepository.cancelGroupSaleOrder(orderId.toString(), reason)

suspend fun orderDetailRequest(orderId: String) = CustomerOrderRepository.getGroupSaleOrderDetail(orderId)

suspend fun confirmOrderDetailRequest(orderId: String) = CustomerOrderRepository.getGroupSaleOrderDetail(orderId)

suspend fun expressListRequest() = CustomerOrderRepository.getExpressList()

suspend fun confirmOrderRequest(orderDetail: GroupSaleOrderDetailEntity?, markUpChooseType: Int?, fullgiftChooseType: Int?) =
    CustomerOrderRepository.groupSaleConfirmOrder(orderDetail?.order?.mi_order_id.toString(), markUpChooseType, fullgiftChooseType)

suspend fun confirmGoodsRequest(orderId: String, smsCode: String, deliverType: Int) =
    CustomerOrderRepository.confirmReceiveGoods(orderId, smsCode, deliverType)

fun orderListResult(block: (List<GroupSaleOrderEntity>) -> Unit): (BaseResponse<GroupSaleOrderRootEntity?>) -> Unit =
    { block(it.response?.list ?: ArrayList()) }

fun cancelOrderResult(block: () -> Unit): (BaseResponse<*>) -> Unit = { block() }

/** Builds the detail rows (orderDetail LiveData), then hands the detail to the caller's block. */
fun orderDetailResult(block: ((GroupSaleOrderDetailEntity) -> Unit)?, vm: GroupSaleOrderListVM): (GroupSaleOrderDetailEntity?) -> Unit =
    { data -> data?.let { vm.convertData(it); block?.invoke(it) } }

/** A caller-supplied block replaces the default success toast. */
fun notifyUserSendSmsResult(block: (() -> Unit)?): (BaseResponse<*>) -> Unit =
    { if (block == null) ToastUtil.shortShow("发送成功") else block() }

fun confirmGoodsResult(block: () -> Unit): (BaseResponse<*>) -> Unit = { block() }

/** Passes the uploaded url and the recognised card on; a result that is not a card is dropped. */
fun analyzeUploadPicResult(block: (String, OCRidCard) -> Unit, resultUrl: String?): (Any?) -> Unit =
    { dto -> (dto as? OCRidCard)?.let { block(resultUrl ?: "", it) } }

fun returnGroupSaleOrderResult(block: () -> Unit): (BaseResponse<*>) -> Unit = { block() }

fun refundGroupSaleOrderResult(block: () -> Unit): (BaseResponse<*>) -> Unit = { block() }
