/*
 * A response callback that shows a success toast after a successful split and then runs the
 * supplied block.
 */
package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.ToastUtil

class SplitOrderResultHandler(private val block: () -> Unit) : (BaseResponse<*>) -> Unit {

    override fun invoke(it: BaseResponse<*>) {
        if (it.isSuccess()) {
            ToastUtil.shortShow("已成功分单")
            // Runs only after the toast, and never on a failed response.
            block()
        }
    }

}
