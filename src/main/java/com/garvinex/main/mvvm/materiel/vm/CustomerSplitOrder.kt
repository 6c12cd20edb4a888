/*
 * Passes an order id and agent id, in that order, to CustomerOrderRepository.splitOrder and
 * returns its response.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.mvvmlib.http.base.BaseResponse

suspend fun customerSplitOrder(orderId: String, agentId: String): BaseResponse<Any?> =
    CustomerOrderRepository.splitOrder(orderId, agentId)
