/*
 * Fades a view in or out with alpha animations and sets its visibility only when the fade ends. A
 * hide on a view that is already invisible cancels any running animation. A show does nothing
 * while the view is visible or any animation on it is still running.
 */
package com.melvitra.live.preview_live.helpers

import android.view.View
import android.view.animation.AnimationUtils
import com.melvitra.live.preview_live.extensions.setAnimationListener
import com.garvinex.live.R
import com.garvinex.mvvmlib.app.MDApplication

class AnimViewVisibleHelper(val view: View) {

    fun hideAnimView(){
        // An invisible view may be partway through a fade-in. The listener is removed first so
        // that clearing the animation cannot let its end callback set VISIBLE.
        if(view.visibility==View.INVISIBLE){
            val running = view.animation
            if(running!=null&&!running.hasEnded()){
                running.setAnimationListener(null)
                view.clearAnimation()
            }
            return
        }
        val hideAlpha = AnimationUtils.loadAnimation(MDApplication.appContext, R.anim.anim_alpha_hide)
        hideAlpha.setAnimationListener{
            setAnimationEnd {
                // During the fade the view keeps its earlier visibility and changes only at the
                // end.
                view.visibility=View.INVISIBLE
            }
        }
        view.startAnimation(hideAlpha)
    }

    fun showAnimView(){
        if(view.visibility==View.VISIBLE)return
        // A fade-out that is still running blocks the show.
        if(view.animation!=null&&!view.animation.hasEnded())return
        val showAlpha = AnimationUtils.loadAnimation(MDApplication.appContext, R.anim.anim_alpha_show)
        showAlpha.setAnimationListener{
            setAnimationEnd {
                view.visibility=View.VISIBLE
            }
        }
        view.startAnimation(showAlpha)

    }

}
