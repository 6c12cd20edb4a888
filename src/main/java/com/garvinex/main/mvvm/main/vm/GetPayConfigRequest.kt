/*
 * Suspends on HomeRepository for the pay configuration and returns its BaseResponse unchanged.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.order.entity.PayConfig
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 获取支付配置信息
 */
suspend fun getPayConfigRequest(): BaseResponse<PayConfig> {
    return HomeRepository.getPayConfig()
}
