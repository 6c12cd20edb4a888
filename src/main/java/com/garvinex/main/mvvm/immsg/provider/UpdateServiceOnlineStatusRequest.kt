/*
 * Suspends while passing the given state to the chat repository's online status update.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.main.http.repository.ImChatRepository

private suspend fun updateServiceOnlineStatusRequest(state: Int) =
    ImChatRepository.updateServiceOnlineStatus(state)
