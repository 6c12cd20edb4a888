/*
 * Suspending request that opens a chat between a server user and a customer, passing the message
 * id and paging values straight to the repository.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository

suspend fun openC2cChatRequest(
    serverUserId: String,
    customerUserId: String,
    msgId: String,
    pageIndex: Int,
    pageSize: Int
) = ImChatRepository.openChat(serverUserId, customerUserId, msgId, pageIndex, pageSize)
