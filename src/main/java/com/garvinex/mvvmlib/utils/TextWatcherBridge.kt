/*
 * Implements TextWatcher by passing each of its three callbacks to an optional lambda. The
 * overloads that take a listener store that lambda, so a caller registers only the callbacks it
 * needs, in any order, before or after attaching the watcher. A callback with no stored lambda
 * does nothing. Registering again replaces the earlier lambda, so only one listener is held per
 * callback.
 */
package com.garvinex.mvvmlib.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Bridge class for Java to Kotlin TextWatcher adaptation.
 */
class TextWatcherBridge : TextWatcher {
    private var beforeTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var onTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var afterTextChanged: ((Editable?) -> Unit)? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChanged?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged?.invoke(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke(s)
    }

    fun beforeTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        this.beforeTextChanged = listener
    }

    fun onTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        this.onTextChanged = listener
    }

    fun afterTextChanged(listener: (Editable?) -> Unit) {
        this.afterTextChanged = listener
    }
}
