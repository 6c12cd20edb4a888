/*
 * Forwards only the end of an Android Animation to a lambda set through setAnimationEnd, and
 * ignores start and repeat events.
 */
package com.melvitra.live.preview_live.extensions

import android.view.animation.Animation

class ImlAnimationListener : Animation.AnimationListener {
    private var endAnimation: ((Animation) -> Unit)? = null
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        endAnimation?.invoke(animation)
    }

    override fun onAnimationRepeat(animation: Animation) {}
    /**
     * Passing null clears the callback, so later animation ends do nothing.
     */
    fun setAnimationEnd(call: ((Animation) -> Unit)?) {
        endAnimation = call
    }
}
