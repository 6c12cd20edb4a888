/*
 * Adapts an open-chat failure callback by forwarding only the throwable's message, which may be
 * null.
 */
package com.garvinex.main.mvvm.immsg.provider

internal class OpenC2cChatError(private val onError: (String?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        onError(p1.message)
    }
}
