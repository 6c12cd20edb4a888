/*
 * Holds a query map and, when invoked from a coroutine, fetches the material order list through
 * the order repository.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.materiel.entity.MaterialOrderEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 获取物料订单
 */
class OrderListVMGetMaterialOrderList(private val map: Map<String, Any>) {
    suspend operator fun invoke(): BaseResponse<MaterialOrderEntity> {
        return OrderRepository.materialOrderList(map)
    }
}
