/*
 * Passes userId, paramStr and isLive unchanged and in order to HomeRepository, returning its
 * BaseResponse with no checks here.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.GetUserInfoByUserId
import com.garvinex.mvvmlib.http.base.BaseResponse

suspend fun userInfoByUserIdRequest(
    userId: String,
    paramStr: String,
    isLive: Int,
): BaseResponse<GetUserInfoByUserId> {
    return HomeRepository.getUserInfoByUserId(userId, paramStr, isLive)
}
