/*
 * Shows a bottom-anchored dialog with a two-page ViewPager of record lists for one live session.
 * The user switches pages by tapping the two header labels or by swiping. Each page change goes
 * through refreshStatus, which moves the underline indicator, and the type argument picks the page
 * the dialog opens on.
 */
package com.melvitra.live.view

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.melvitra.live.preview_live.adapter.LiveStartRecordPagerAdapter
import com.melvitra.live.preview_live.vm.LiveRedPkgVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelDialog

class RedPkgRecordDialog : BaseViewModelDialog<LiveRedPkgVm>(), View.OnClickListener {

    override fun getModelClass(): Class<LiveRedPkgVm> {
        return LiveRedPkgVm::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_redpkg_record
    }

    /**
     * Both arguments fall back to 0 when missing, because Bundle.getInt defaults to 0 and null
     * arguments reach the elvis fallback.
     */
    val liveId: Int by lazy {
        arguments?.getInt("liveId") ?: 0
    }

    val type: Int by lazy {
        arguments?.getInt("type") ?: 0
    }

    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)

        // The adapter gets the live id before it is attached to the pager.
        with(LiveStartRecordPagerAdapter(childFragmentManager)) {
            mLiveId = liveId
            view!!.findViewById<ViewPager>(R.id.mLiveStartRecordViewPager).adapter = this

            view!!.findViewById<TextView>(R.id.mRedpkgRecordText).setOnClickListener(this@RedPkgRecordDialog)
            view!!.findViewById<TextView>(R.id.mRewardRecordText).setOnClickListener(this@RedPkgRecordDialog)

            view!!.findViewById<ViewPager>(R.id.mLiveStartRecordViewPager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Swipes and code-driven page changes both arrive here, which keeps the indicator
                // lines in step with the visible page.
                override fun onPageSelected(position: Int) {
                    refreshStatus(position)
                }
            })

            // Type counts from 1, so type 1 opens page 0 and type 2 opens page 1.
            view!!.findViewById<ViewPager>(R.id.mLiveStartRecordViewPager).currentItem = type - 1
        }
    }


    /**
     * Positions other than 0 and 1 leave both indicator lines as they are.
     */
    fun refreshStatus(position: Int) {
        when (position) {
            0 -> {
                view!!.findViewById<View>(R.id.mRedpkgRecordLine).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.mRewardRecordLine).visibility = View.INVISIBLE
            }
            1 -> {
                view!!.findViewById<View>(R.id.mRedpkgRecordLine).visibility = View.INVISIBLE
                view!!.findViewById<View>(R.id.mRewardRecordLine).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Header taps only change the pager's page, and the indicator update then follows through the
     * page listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mRedpkgRecordText -> view!!.findViewById<ViewPager>(R.id.mLiveStartRecordViewPager).currentItem = 0
            R.id.mRewardRecordText -> view!!.findViewById<ViewPager>(R.id.mLiveStartRecordViewPager).currentItem = 1
            else -> {
            }
        }
    }
}
