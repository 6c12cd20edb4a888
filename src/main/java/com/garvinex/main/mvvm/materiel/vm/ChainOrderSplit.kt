package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * Both ids pass through without any check here.
 */
suspend fun chainOrderSplit(orderId: String, agentId: String): BaseResponse<*> =
    OrderRepository.chainOrderSplit(orderId, agentId)
