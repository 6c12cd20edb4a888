/*
 * Keeps a row of dot views in step with a ViewPager, using MainVM.curIndex as the shared record of
 * which dot is currently highlighted.
 */
package com.garvinex.main.mvvm.main.vm

import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.garvinex.main.R

/**
 * 页面切换监听，更新指示点
 */
class MainVMOvalLayoutPageListener :
    ViewPager.OnPageChangeListener {
    private val linearLayout:LinearLayout
    private val mainVM:MainVM

    constructor(linearLayout: LinearLayout, mainVM: MainVM) {
        this.linearLayout = linearLayout
        this.mainVM = mainVM
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * The old dot is reset before curIndex is overwritten. For example, moving from page 0 to page
     * 2 restyles child 0 as normal and child 2 as selected, then stores 2. Every page needs a
     * matching child that contains v_dot.
     */
    override fun onPageSelected(position: Int) {
        //取消之前选中的
        linearLayout.getChildAt(mainVM.curIndex).findViewById<View>(R.id.v_dot)
            .setBackgroundResource(R.drawable.dot_grid_normal)
        //设置当前选中的position对应的
        linearLayout.getChildAt(position).findViewById<View>(R.id.v_dot)
            .setBackgroundResource(R.drawable.dot_selected)
        mainVM.curIndex = position
    }

}
