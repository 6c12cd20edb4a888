/*
 * Returns HomeRepository.getSecondShop's integer result, wrapped in BaseResponse, from inside a
 * coroutine.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.mvvmlib.http.base.BaseResponse

suspend fun secondShopRequest(): BaseResponse<Int> {
    return HomeRepository.getSecondShop()
}
