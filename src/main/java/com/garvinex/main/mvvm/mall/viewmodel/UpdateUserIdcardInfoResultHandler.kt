/*
 * A response callback that runs the supplied block only when the ID card update succeeds.
 */
package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.mvvmlib.http.base.BaseResponse

class UpdateUserIdcardInfoResultHandler(private val block: () -> Unit) : (BaseResponse<*>) -> Unit {
    override fun invoke(it: BaseResponse<*>) {
        if (it.isSuccess()) {
            block()
        }
    }

}
