/*
 * Holds one customer user id and, when invoked from a coroutine, fetches conversation info for it
 * from the chat repository, returning the response unchanged.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo

internal class GetChatNewConversationSuspend(private val customerUserId: String) {
  suspend operator fun invoke(): BaseResponse<out List<ConversationInfo>> {
    return ImChatRepository.getChatNewConversation(customerUserId)
  }}
