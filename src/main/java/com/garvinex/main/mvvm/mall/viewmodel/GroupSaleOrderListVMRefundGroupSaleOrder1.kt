package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * Result type is left as BaseResponse<*> since only isSuccess is read.
 */
internal suspend fun GroupSaleOrderListVM.refundGroupSaleOrderRequest(orderId: String, refundType: Int)
        : BaseResponse<*> = CustomerOrderRepository.refundGroupSaleOrder(orderId, refundType)
