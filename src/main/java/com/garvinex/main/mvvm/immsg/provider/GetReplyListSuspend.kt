/*
 * Takes no parameters and, when invoked inside a coroutine, returns the repository's fast reply
 * list response as is.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity

internal class GetReplyListSuspend() {
  suspend operator fun invoke(): BaseResponse<out List<FastReplyEntity>> {
    return ImChatRepository.getFastReplyList()
  }}
