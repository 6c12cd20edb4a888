/*
 * Takes no input; invoking it inside a coroutine fetches the MiCount statistics from the carts
 * repository and returns the response.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.CartsRepository
import com.garvinex.main.mvvm.materiel.entity.MiCountEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 获取 MiCount 统计数据
 */
class OrderListVMGetMiCount {
    suspend operator fun invoke(): BaseResponse<MiCountEntity> {
        return CartsRepository.getMiCount()
    }
}
