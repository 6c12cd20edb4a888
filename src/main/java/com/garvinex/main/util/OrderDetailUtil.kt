/*
 * Fades a toolbar's background in as the RecyclerView scrolls, and makes it solid once the
 * scrolled distance passes the toolbar's bottom plus the status bar height.
 */
package com.garvinex.main.util

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R

import me.jessyan.autosize.utils.ScreenUtils

fun initToolbarBg(recyclerView: RecyclerView, toolBar: View) {
    // Running total of dy, kept across callbacks by the listener closure.
    var mDistanceY = 0f
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val toolbarHeight: Int = toolBar.getBottom() + ScreenUtils.getStatusBarHeight()
            mDistanceY += dy
            if (mDistanceY <= toolbarHeight) {
                // Example: a toolbarHeight of 200 with 50px scrolled gives a scale of 0.25 and an
                // alpha of 63.
                val scale = mDistanceY / toolbarHeight //算出滑动距离比例
                val alpha = (255 * scale).toInt() //得到透明度
                toolBar.setBackgroundColor(Color.argb(alpha, 255, 181, 187)) //设置透明度
            } else {
                toolBar.setBackgroundResource(R.color.colorAccent)
            }
        }
    })
}
