/*
 * Provides a loading dialog with a spinning image and a settable message; instances are built only
 * through createDialog, which also sets cancelability and shows the dialog.
 */
package com.melvitra.live.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.garvinex.live.R

class LiveNoticeProgressDialog private constructor(context: Context, theme: Int) :
	Dialog(context, theme) {
	
	companion object {
		
		/**
		 * Any exception from show() is swallowed and the dialog is still returned, so callers get
		 * an instance even if it never appeared.
		 */
		fun createDialog(context: Context, cancelable: Boolean): LiveNoticeProgressDialog {
			val mProgressDialog = LiveNoticeProgressDialog(context, R.style.MyProgressDialog)
			mProgressDialog.setCancelable(cancelable)
			try {
				mProgressDialog.show()
			}catch (e:Exception){
			}
			return mProgressDialog
		}
	}
	
	private var loadingImg:ImageView
	private var animation: RotateAnimation
	
	init {
		setContentView(R.layout.layout_livenotice_progress)
		loadingImg = findViewById<View>(R.id.live_loading_img) as ImageView
		// Spins the image a full turn about its own centre every 1000 ms, repeating forever at
		// constant speed.
		animation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
		animation.apply {
			duration = 1000
			repeatCount = Animation.INFINITE
			val lir = LinearInterpolator()
			interpolator = lir
		}
		loadingImg.animation = animation
		animation.startNow()
        // Cancelling stops the endless rotation.
        setOnCancelListener {
            animation.cancel()
        }
	}
	
	/**
	 * Only sets the message text; the dialog was already shown by createDialog.
	 */
	fun showDialog(str: CharSequence) {
		val textView = findViewById<TextView>(R.id.live_loading_text)
		textView.text = str
	}
}
