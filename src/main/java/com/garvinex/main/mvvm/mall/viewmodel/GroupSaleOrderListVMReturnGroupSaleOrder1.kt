package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * Reason text is passed through unchanged; no length or empty check is made here.
 */
internal suspend fun GroupSaleOrderListVM.returnGroupSaleOrderRequest(
    orderId: String,
    refundType: Int,
    reason: String
): BaseResponse<*> {
    return CustomerOrderRepository.returnGroupSaleOrder(orderId, refundType, reason)
}
