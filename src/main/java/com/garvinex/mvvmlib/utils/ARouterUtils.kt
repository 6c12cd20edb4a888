/*
 * Wraps the ARouter singleton to navigate by route path and inject fields into an object.
 */
package com.garvinex.mvvmlib.utils

import com.alibaba.android.arouter.launcher.ARouter

fun jumpARouterPath(path: String) {
    ARouter.getInstance().build(path).navigation()
}

fun inject(any: Any){
    ARouter.getInstance().inject(any)
}
