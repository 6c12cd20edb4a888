/*
 * Holds a query map and, when invoked from a coroutine, fetches the Mi order list through the
 * order repository.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.materiel.entity.MiOrderEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 获取 Mi 订单列表
 */
class OrderListVMGetMiOrderList(private val map: Map<String, Any>) {

    suspend operator fun invoke(): BaseResponse<MiOrderEntity> {
        return OrderRepository.miOrderList(map)
    }
}
