/*
 * Stateless singleton handler that discards any value it receives, usable as a no-op callback.
 */
package com.garvinex.main.mvvm.immsg.provider

internal object EditFastReplyIgnore : (Any) -> Unit {

    override fun invoke(p1: Any) {
    }

}
