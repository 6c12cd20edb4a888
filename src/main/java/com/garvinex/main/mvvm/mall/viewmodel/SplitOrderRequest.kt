/*
 * Forwards an order id and an agent id unchanged to the repository's splitOrder call.
 */
package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository

suspend fun splitOrderRequest(mOrderId: String, agentId: String) =
    CustomerOrderRepository.splitOrder(mOrderId, agentId)
