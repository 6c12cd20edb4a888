/*
 * A LinearLayoutCompat that, while its interrupt flag is set by setInterruptClickStatus, turns
 * away every touch so neither it nor its children react.
 */
package com.garvinex.main.mvvm.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.LinearLayoutCompat

class InterruptClickLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private var isInterrupt = false
    fun setInterruptClickStatus(interrupt: Boolean) {
        isInterrupt = interrupt
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (isInterrupt) {
            // Returning false for the down event also keeps the rest of that gesture from reaching
            // this view or its children.
            return false
        }
        return super.dispatchTouchEvent(ev)
    }
}
