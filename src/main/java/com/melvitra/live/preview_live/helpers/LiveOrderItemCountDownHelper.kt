/*
 * Drives one row's countdown. A coroutine in viewModel pushes an item into a ChannelHelper each
 * second, and the channel's receive function recomputes the time left to endTime and writes hours,
 * minutes and seconds to the bound view. resumeCountDown binds a view, end time and bean, then
 * restarts ticking. onPause stops the loop, pauses the channel, resets the view and drops the end
 * time. The countdown also calls onPause itself when it reaches zero.
 */
package com.melvitra.live.preview_live.helpers

import android.view.View

import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.extensions.getLeftMillionValue
import com.melvitra.live.view.LiveOrderCountDownTextView
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.vm.BaseViewModel

import kotlinx.coroutines.delay

/**
 * 直播订单列表条目倒计时辅助器
 */
class LiveOrderItemCountDownHelper(val viewModel: BaseViewModel) {
	private var endTime: String? = null
	private var position: Int = -1
	private var interrupte: Boolean = false
	private var mTextView: LiveOrderCountDownTextView? = null
	private val mUpdateTextChannel = ChannelHelper<Int>(viewModel, 1000, 30)
	private var data: LiveOrderBean? = null

	init {
		mUpdateTextChannel.setReceiveFunction {
			updateText()
		}

		startTicking()
	}

	/**
	 * Stops a second loop from being launched; it is cleared only by the loop when it sees
	 * interrupte.
	 */
	private var ticking: Boolean = false

	private fun startTicking() {
		// Cleared before the ticking check, so a pause followed quickly by a resume keeps the
		// existing loop running instead of ending it.
		interrupte = false
		if (ticking) return
		ticking = true
		// 每秒投递一次刷新事件，直到被中断
		viewModel.launchUI {
			// onPause sets interrupte, which ends this loop; resumeCountDown starts it again.
			while (true) {
				if (interrupte) {
					ticking = false
					break
				}

				mUpdateTextChannel.suspendAddItem(0)
				delay(1000)
			}
		}
	}

	private fun updateText() {
		// Ticks after a pause or with an empty end time do nothing.
		if (endTime.isNullOrBlank()) return
		val lefts =
				TimeUtils.getMillionFromYMDHms(endTime!!) - System.currentTimeMillis()

		// Example: an end time one second in the past gives lefts ≤ 0, so the helper pauses
		// itself.
		if (lefts <= 0) {
			onPause()
		} else {
			val mTimes = getLeftMillionValue(lefts)

			val hour = mTimes?.hour

			mTextView?.refreshLeftTime(
					CountDownUtil.compeleteTime(hour ?: 0),
					CountDownUtil.compeleteTime(mTimes?.minute ?: 0),
					CountDownUtil.compeleteTime(mTimes?.second ?: 0)
			)
		}
	}

	fun onPause() {
		interrupte = true
		mUpdateTextChannel.onPause()
		mTextView?.reset()
		endTime = null
		data = null
	}


	fun resumeCountDown(
			view: LiveOrderCountDownTextView,
			endTime: String?,
			data: LiveOrderBean,
			position: Int
	) {
		mTextView = view
		this.endTime = endTime
		this.data = data
		this.position = position
		// An empty end time hides the view but still starts ticking; updateText then returns
		// early.
		if (endTime.isNullOrEmpty()) {
			view.visibility = View.INVISIBLE
		} else {
			view.visibility = View.VISIBLE
		}
		startTicking()
		mUpdateTextChannel.onResume()
	}
}
