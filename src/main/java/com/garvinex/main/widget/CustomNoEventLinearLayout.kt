/*
 * Provides a LinearLayoutCompat that can stop all touch input. After setInteraction(false), no
 * touch event reaches the layout or any child.
 */
package com.garvinex.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.LinearLayoutCompat

class CustomNoEventLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {
    private var interactionEnabled=true//为false时拦截所有触摸事件

    fun setInteraction(enabled:Boolean){
        interactionEnabled=enabled
    }
    /**
     * Returning false reports the event as unhandled, so the parent may still handle it itself.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (interactionEnabled) {
            super.dispatchTouchEvent(ev)
        } else false
    }
}
