/*
 * Suspending request that deletes fast replies, passing the ids string to the repository
 * unchanged.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository

suspend fun deleteReplyListRequest(ids: String) = ImChatRepository.deleteFastReply(ids)
