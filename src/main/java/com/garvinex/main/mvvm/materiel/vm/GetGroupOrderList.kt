/*
 * Passes the map unchanged to ActivityRepository.groupOrderList; the result type is inferred from
 * it.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.ActivityRepository

suspend fun getGroupOrderList(map: Map<String, Any>) =
    ActivityRepository.groupOrderList(map)
