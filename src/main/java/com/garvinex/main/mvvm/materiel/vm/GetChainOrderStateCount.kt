/*
 * Passes the map unchanged to OrderRepository.chainOrderStateCount; the result type is inferred
 * from it.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.OrderRepository

suspend fun getChainOrderStateCount(map: Map<String, Any>) =
    OrderRepository.chainOrderStateCount(map)
