/*
 * Failure handler for ending a conversation that shows the error message in a short toast.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.mvvmlib.utils.ToastUtil

internal object EndMultipleConversationFailure: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        fun showToast(str: String?) = ToastUtil.shortShow(str)
        showToast(p1.message)
    }
}
