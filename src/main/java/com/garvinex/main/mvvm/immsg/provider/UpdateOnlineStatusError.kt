/*
 * Wraps a message callback as a Throwable handler, forwarding only the possibly null message.
 */
package com.garvinex.main.mvvm.immsg.provider

private class UpdateOnlineStatusError(val onError: ((String?) -> Unit)): Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        onError(p1.message)
    }
}
