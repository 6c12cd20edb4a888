/*
 * Shows toasts through the application Context, so no Activity is needed; both public entry points
 * go through one private show that drops null or empty text.
 */
package com.garvinex.mvvmlib.utils

import android.widget.Toast

import com.garvinex.mvvmlib.app.MDApplication

/**
 * Toast 提示，使用 Application 的 Context；空文本不提示
 */
object ToastUtil {

    /**
     * JvmStatic lets Java call ToastUtil.shortShow directly, without INSTANCE.
     */
    @JvmStatic
    fun shortShow(text: CharSequence?) {
        show(text, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        // The plain show uses the long duration.
        show(text, Toast.LENGTH_LONG)
    }

    private fun show(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(MDApplication.appContext, text, duration).show()
    }
}
