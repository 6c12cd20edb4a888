/*
 * Suspends until the integral repository reports whether points are in an active period, then
 * returns its wrapped response as is.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.mvvm.integral.entity.IntegralInTimeBean
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 查询积分是否处于活动时间
 */
suspend fun integralIsInActiveTime(): BaseResponse<IntegralInTimeBean>{
    return IntegralRepository.integralIsInActiveTime()
}
