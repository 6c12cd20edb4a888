/*
 * Fetches the hot product list from HomeRepository inside a coroutine and returns the BaseResponse
 * unchanged.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.ProductHotListEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

suspend fun productHotListRequest(): BaseResponse<ProductHotListEntity> {
    return HomeRepository.getProductHotList()
}
