/*
 * Suspending request that adds a fast reply text through the chat repository.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository

suspend fun addReplyListRequest(msg: String) = ImChatRepository.addFastReply(msg)
