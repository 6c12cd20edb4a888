/*
 * Loading dialog that spins the layout_progress image continuously from onCreate until the dialog
 * is cancelled.
 */
package com.melvitra.live.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.garvinex.mvvmlib.R

class LiveInitProgressDialog(context: Context) : Dialog(context, R.style.MyProgressDialog) {

    private var animation: RotateAnimation? = null
    private var loadingImg: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_progress)
        this.loadingImg = findViewById<View>(R.id.loading_img) as ImageView
        // Pivot at 0.5 of the image's own width and height, so it spins about its centre.
        this.animation = RotateAnimation(0f, ((360).toFloat()), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        this.animation?.duration = 1000L
        // -1 equals Animation.INFINITE, so the turn repeats without end; the linear interpolator
        // keeps the speed even across each one-second turn.
        this.animation?.repeatCount = -1
        val lir = LinearInterpolator()
        this.animation?.interpolator = lir
        this.loadingImg?.animation = this.animation
        this.animation?.startNow()
        // Fires on cancel, such as a back press, but not on a plain dismiss().
        setOnCancelListener {
            this.animation?.cancel()
        }
    }

}
