/*
 * Captures a chat id and an integer isBound value, then on suspending invocation passes both, in
 * that order, to the repository's customer service info lookup.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerServiceInfo

internal class GetCustomerServiceInfoSuspend(private val chatId: String, private val isBound: Int) {
  suspend operator fun invoke(): BaseResponse<CustomerServiceInfo> {
    return ImChatRepository.getCustomerServiceInfo(chatId,isBound)
  }}
