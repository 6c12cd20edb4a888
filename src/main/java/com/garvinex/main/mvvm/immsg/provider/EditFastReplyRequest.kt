/*
 * Suspending request that replaces the text of one fast reply, selected by id.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository

suspend fun editFastReplyRequest(id: Int, msg: String) = ImChatRepository.editFastReply(id, msg)
