/*
 * Captures a user id so that invoking the object inside a coroutine fetches that user's customer
 * info response from the repository.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerInfo

internal class GetCustomerInfoSuspend(private val userId: String) {
  suspend operator fun invoke(): BaseResponse<CustomerInfo> {
    return ImChatRepository.getCustomerInfo(userId)
  }}
