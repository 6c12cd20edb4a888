/*
 * A Boolean response listener that ignores every answer it receives.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.mvvmlib.commdialog.ResponseListener

class MainVMJumpNoopListener : ResponseListener<Boolean> {
    override fun response(data: Boolean) {
    }
}
