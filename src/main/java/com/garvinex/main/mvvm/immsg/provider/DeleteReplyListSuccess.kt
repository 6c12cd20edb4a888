/*
 * Success handler for deleting replies; it runs the callback without reading or checking the
 * response at all.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.mvvmlib.http.base.BaseResponse

internal class DeleteReplyListSuccess(private val onSuccess: () -> Unit) : (BaseResponse<*>) -> Unit {

    override fun invoke(p1: BaseResponse<*>) {
        onSuccess()
    }

}
