/*
 * Suspends on HomeRepository for the configuration list and returns its BaseResponse to the caller
 * unchanged.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.GetConfigurationList
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 获取配置信息列表
 */
suspend fun homeConfigInfoRequest(): BaseResponse<GetConfigurationList> {
    return HomeRepository.configurationList()
}
