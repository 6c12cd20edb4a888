/*
 * Wraps the repository's online customer list request, which takes no arguments, so it can be
 * invoked as a suspending function.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuikit.tuichat.bean.MultipleOnlineEntity

internal class GetOnlineCustomerSuspend() {
  suspend operator fun invoke(): BaseResponse<out List<MultipleOnlineEntity>> {
    return ImChatRepository.getOnlineCustomerList()
  }}
