/*
 * Asks CustomerOrderRepository for split-order detail by order id and returns the response as is.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.GroupSaleSplitOrderDetailEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * The payload entity comes from the mall entity package, not the materiel one.
 */
suspend fun getSplitOrderDetail(orderId: String): BaseResponse<GroupSaleSplitOrderDetailEntity> =
    CustomerOrderRepository.getSplitOrderDetail(orderId)
