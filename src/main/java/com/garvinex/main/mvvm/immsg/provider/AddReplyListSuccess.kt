/*
 * Success handler for adding a reply; it runs the callback without checking the response's success
 * flag.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.mvvmlib.http.base.BaseResponse

internal class AddReplyListSuccess(private val onSuccess: () -> Unit) : (BaseResponse<*>) -> Unit {

    override fun invoke(p1: BaseResponse<*>) {
        onSuccess()
    }

}
