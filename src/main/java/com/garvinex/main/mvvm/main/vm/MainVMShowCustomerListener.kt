/*
 * Routes to the customer service centre path only when the dialog answer is true.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.utils.jumpARouterPath

/**
 * 联系客服
 */
class MainVMShowCustomerListener : ResponseListener<Boolean> {
    override fun response(data: Boolean) {
        if (data) {
            jumpARouterPath("/user/csCenter")
        }
    }
}
