/*
 * Suspending request that asks the repository to end the chat with the given id.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository

suspend fun endMultipleConversationRequest(chatId: String) = ImChatRepository.endCurrentChat(chatId)
