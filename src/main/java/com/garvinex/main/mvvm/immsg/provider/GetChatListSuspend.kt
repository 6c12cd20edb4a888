/*
 * Captures search text and paging values so that invoking the object from a coroutine fetches that
 * page of conversations from the chat repository.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo

internal class GetChatListSuspend(private val search: String, private val pageIndex: Int, private val pageSize: Int) {
  /**
   * Forwards search, pageIndex and pageSize in that order and returns the response unchanged.
   */
  suspend operator fun invoke(): BaseResponse<out List<ConversationInfo>> {
    return ImChatRepository.getChatList(search,pageIndex, pageSize)
  }}
