/*
 * Pauses Glide requests for context while the RecyclerView drags or settles, and resumes them once
 * scrolling goes idle.
 */
package com.melvitra.live.preview_live.util

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class RecycleViewScrollListener(private val context: Context) :RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Every non-idle state pauses, so requests stay paused until an idle state arrives.
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            //恢复
            Glide.with(context).resumeRequests()
        }else{
            //暂停
            Glide.with(context).pauseRequests()
        }
    }
}
