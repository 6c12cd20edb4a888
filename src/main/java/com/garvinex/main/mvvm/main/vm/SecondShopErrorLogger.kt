/*
 * Debug-logs only a throwable's message; a null message prints as "null".
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.mvvmlib.utils.LogUtil

val secondShopErrorLogger: (Throwable) -> Unit = { error ->
    LogUtil.d("log second error:${error.message}")
}
