/*
 * Shows or hides the pause overlay in response to bus events. Nothing is observed until init is
 * called.
 */
package com.melvitra.live.preview_live.viewmanager

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.garvinex.live.R

class LiveStartContentPauseHolder(
    val activity: FragmentActivity,
    val lifecycle: LifecycleOwner,
    val liveId: Int,
    val mViewModel: LiveStartVm,
    private val mCustomRootView: View
) {

    private val mPauseImg by lazy {
        mCustomRootView.findViewById<View>(R.id.mLivePauseContainer)
    }

    fun init(){
        initObservers()
    }


    private fun initObservers() {
        // The observation is bound to the lifecycle owner. True hides mLivePauseContainer and
        // false shows it. The view is looked up lazily on the first event.
        LiveEventBus.get("live_start_pause", Boolean::class.java).observe(lifecycle) {
            if(it){
                hidePauseBg()
            }else{
                showPauseBg()
            }
        }
    }

    private fun showPauseBg(){
        mPauseImg.visibility = View.VISIBLE
    }

    private fun hidePauseBg(){
        mPauseImg.visibility = View.GONE
    }
}
