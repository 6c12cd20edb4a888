/*
 * Queries version info through HomeRepository with a fixed argument of 1 and returns the
 * BaseResponse unchanged.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.UpdateEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 查询更新信息
 */
suspend fun updateInfoRequest(): BaseResponse<UpdateEntity> {
    return HomeRepository.getSysVersion(1)
}
