package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.OrderRepository

/**
 * orderTypes "2" loads the chain order list, any other value the own order list
 */
suspend fun getChainOrderList(orderTypes: String, map: Map<String, Any>) =
    if (orderTypes == "2") OrderRepository.chainOrderList(map) else OrderRepository.myOrderList(map)
