/*
 * Swings a view back and forth about its own center, from -45° to 45° over 600 ms per sweep, until
 * stopAnim clears it.
 */
package com.melvitra.live.preview_live.helpers

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

class AnimationLotteryDrawHelper(val view: View, private val animId:Int, var repeatCount:Int=1) {

    fun startAnim(){
        // If an animation is attached and has started, the call is ignored, so repeated calls do
        // not restart the swing.
        if (view.animation!=null&&view.animation.hasStarted())return



        //以自身中心为轴在-45°到45°之间来回摆动
        val animation = RotateAnimation(-45F, 45F,Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        animation.duration = 600L
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode= Animation.REVERSE

        //匀速插值器
        val interpolator = LinearInterpolator()
        animation.interpolator = interpolator
        view.animation=animation
        animation.startNow()
    }

    fun stopAnim(){
        // Clearing detaches the animation, so the next startAnim gets past the guard.
        view.clearAnimation()
    }
}
