/*
 * Holds a query map and, when invoked from a coroutine, fetches the preferential-zone order list
 * through the preferential repository.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.PreferentialRepository
import com.garvinex.main.mvvm.materiel.entity.PreferentialOrderEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 获取优惠专区的订单
 */
class OrderListVMGetPreferentialOrderList(private val map: Map<String, Any>) {
    suspend operator fun invoke(): BaseResponse<PreferentialOrderEntity> {
        return PreferentialRepository.getPreferentialOrderList(map)
    }
}
