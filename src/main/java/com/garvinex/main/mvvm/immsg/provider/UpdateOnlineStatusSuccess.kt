/*
 * Wraps a no-argument callback as a one-argument handler that ignores its argument.
 */
package com.garvinex.main.mvvm.immsg.provider

private class UpdateOnlineStatusSuccess(val onSuccess: (() -> Unit)): Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        onSuccess()
    }
}
