/*
 * Forwards the request map unchanged to IntegralRepository.integralOrderList and returns its
 * response.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.mvvm.materiel.entity.IntegralOrderEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * The declared return type fixes the payload to IntegralOrderEntity instead of leaving it
 * inferred.
 */
suspend fun getIntegralOrderList(map: Map<String, Any>): BaseResponse<IntegralOrderEntity> =
    IntegralRepository.integralOrderList(map)
