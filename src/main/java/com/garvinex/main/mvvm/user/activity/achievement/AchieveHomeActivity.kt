/*
 * Shows an achievement screen whose title bar reads "GMV" and whose pager holds the fragments
 * supplied by AchieveHomeAdapter, with an AlphaTabsIndicator bound to that pager as its tab strip.
 * Title-bar clicks drive navigation: the left icon closes the screen and the right icon opens an
 * explanation popup anchored beneath it.
 */
package com.garvinex.main.mvvm.user.activity.achievement

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.viewpager.widget.ViewPager
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.AchieveHomeAdapter
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.yinglan.alphatabs.AlphaTabsIndicator
import kotlinx.android.synthetic.main.activity_achieve_home.*

class AchieveHomeActivity : SimpleActivity(), ViewPager.OnPageChangeListener {
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("GMV").setRightIcon(R.mipmap.achieve_right_icon)
                .setRightIconVisible(true).setOnViewClickListener { v ->
            when (v.id) {
                R.id.left_icon -> finish()
                // The popup is anchored to this same right icon, so it appears directly below the
                // control that opened it.
                R.id.right_icon -> showPopExplain()
                else -> {

                }
            }
        }
    }


    override fun getLayout(): Int = R.layout.activity_achieve_home

    override fun initEventAndData() {
        mViewPager.adapter = AchieveHomeAdapter(supportFragmentManager)
        mViewPager.addOnPageChangeListener(this)
        (alphaIndicator as AlphaTabsIndicator).setViewPager(mViewPager)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }


    override fun onPageSelected(position: Int) {
    }

    private fun showPopExplain() {
        val popView = layoutInflater.inflate(R.layout.pop_achieve_explain, null)
        // The fourth argument makes the popup focusable, so it takes input focus away from the
        // activity while it is shown.
        val popupWindows = PopupWindow(popView, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT, true)
        popupWindows.setBackgroundDrawable(ColorDrawable(0x00000000)) //要为popWindow设置一个背景才有效

        // Together with the background set above, this lets a tap outside the popup dismiss it.
        popupWindows.isOutsideTouchable = true
        popupWindows.isTouchable = true
        // Returning false leaves every touch to the popup's normal handling.
        popupWindows.setTouchInterceptor(View.OnTouchListener { v, event ->
            // 这里如果返回true的话，touch事件将被拦截
            false
        })
        popupWindows.showAsDropDown(titleBar.rightIcon)
    }

    companion object {
        /**
         * Builds an explicit intent for this activity from the caller's context and launches it
         * with no extras.
         */
        fun start(context: Context) {
            var intent = Intent()
            intent.setClass(context, AchieveHomeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
