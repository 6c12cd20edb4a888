package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.materiel.entity.ChainOrderSplitDetailEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * The order id is passed straight on; result carries ChainOrderSplitDetailEntity for the
 * chain split screen.
 */
suspend fun chainOrderSplitContent(orderId: String): BaseResponse<ChainOrderSplitDetailEntity> =

    OrderRepository.chainOrderSplitContent(orderId)
