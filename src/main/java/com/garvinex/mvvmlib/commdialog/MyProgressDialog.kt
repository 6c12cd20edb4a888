/*
 * Builds a loading dialog whose image spins without end. createDialog is the only way to get one:
 * it applies the MyProgressDialog style, sets whether the dialog can be cancelled and shows it at
 * once, swallowing any exception from show.
 */
package com.garvinex.mvvmlib.commdialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.garvinex.mvvmlib.R

class MyProgressDialog private constructor(context: Context, theme: Int) : Dialog(context, theme) {
    private lateinit var loadingImg: ImageView

    private lateinit var animation: RotateAnimation

    init {
        setContentView(R.layout.layout_progress)
        loadingImg = findViewById(R.id.loading_img)

        // One full turn every 1000 ms around the image's centre, at a linear rate, repeating
        // forever.
        animation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
            loadingImg.animation = this
            startNow()
        }


        // Cancelling the dialog also stops the spin.
        setOnCancelListener {
            animation.cancel()
        }
    }


    companion object {
        @SuppressLint("ClickableViewAccessibility")
        fun createDialog(context: Context, cancelable: Boolean): MyProgressDialog {
            val myProgressDialog = MyProgressDialog(context, R.style.MyProgressDialog)
            myProgressDialog.setCancelable(cancelable)

            try {
                myProgressDialog.show()
            } catch (e: Exception) {

            }

            // Returned even if show threw, so the dialog may not be on screen.
            return myProgressDialog
        }
    }
}
