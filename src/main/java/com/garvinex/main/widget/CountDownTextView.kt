/*
 * Shows a LinearLayout of three TextViews counting down hours, minutes and seconds to an absolute
 * end time, and switches to an "over" view when the time is up. setEndTime stores the end time and
 * starts a one-second CountDownTimer. onAttachedToWindow restarts that timer from the stored time,
 * and onDetachedFromWindow cancels it. The over listener is told false when counting starts and
 * true when it ends. The count-down listener hears every tick.
 */
package com.garvinex.main.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews

class CountDownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * -1 means no end time is set, so startCountDown returns early. As a result, an end time of
     * exactly -1 cannot be used.
     */
    private var mCountDownTimeMs = -1L
    private var mCountDownTimer: CountDownTimer? = null
    private var mOverListener: CountDownOverListener? = null
    private var mCountDownListener: CountDownListener? = null
    /**
     * Is refreshed on each tick from the bean's day field, and keeps its previous value while no
     * timer runs.
     */
    var leftDays = 0
        private set
    /**
     * When true, whole days are folded into the hour box. For example, a bean of day 1 and hour 3
     * shows 27; when false it shows 3.
     */
    private var isNeedAddDayWhenShowHour = true//是否需要需要天数转化为小时显示
    //结束时结束样式的显示方式  1.显示结束文字  2.隐藏结束文字
    private var finishMode=1

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CountDownTextView,
            defStyleAttr, 0
        )
        // getDrawable returns null when custom_bg is absent, which clears the backgrounds. The
        // text colour falls back to colorWhite.
        val bg = ta.getDrawable(R.styleable.CountDownTextView_custom_bg)
        val textColor = ta.getColor(
            R.styleable.CountDownTextView_custom_textColor,
            context.resources.getColor(R.color.colorWhite)
        )
        ta.recycle()
        inflate(context, R.layout.layout_countdown_text_view, this)
        findViewById<TextView>(R.id.mCountDownText1).background = bg
        findViewById<TextView>(R.id.mCountDownText2).background = bg
        findViewById<TextView>(R.id.mCountDownText3).background = bg
        findViewById<TextView>(R.id.mCountDownText1).setTextColor(textColor)
        findViewById<TextView>(R.id.mCountDownText2).setTextColor(textColor)
        findViewById<TextView>(R.id.mCountDownText3).setTextColor(textColor)
    }

    // 设置倒计时结束时间
    fun setEndTime(time: Long) {
        // Expects wall-clock milliseconds since the epoch, since startCountDown subtracts
        // System.currentTimeMillis(). For example, now + 90000 gives a 90-second countdown.
        mCountDownTimeMs = time
        startCountDown()
    }

    /**
     * Takes effect only at the next countDownOver call and does not redraw the current state.
     */
    fun setFinishMode(mode:Int) {
        this.finishMode=mode
    }

    /**
     * Is read only inside onTick, so a change shows from the next tick.
     */
    fun setNeedAddDayWhenShow(ifNeed: Boolean) {
        this.isNeedAddDayWhenShowHour = ifNeed
    }
    fun setOverListener(listener: CountDownOverListener) {
        this.mOverListener = listener
    }

    fun setCountDownListener(listener: CountDownListener) {
        this.mCountDownListener = listener
    }

    /**
     * Recomputes the remaining time from the clock, so time spent detached is skipped rather than
     * paused.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCountDown()
    }

    private fun startCountDown() {
        // 倒计时结束时间为-1表示没有设置
        if (mCountDownTimeMs == -1L) {
            return
        }
        // Cancels any running timer so that two timers never write to the same TextViews.
        mCountDownTimer?.cancel()
        // 倒计时结束时间 - 当前时间 = 剩余倒计时
        val leftMs = mCountDownTimeMs - System.currentTimeMillis()
        // An end time already past shows the over state right away and creates no timer.
        if (leftMs <= 0) {
            countDownOver(true)
            mOverListener?.countDown(true)
            return
        }
        // Shows the digit container before the first tick.
        mOverListener?.countDown(false)
        countDownOver(false)
        mCountDownTimer = object : CountDownTimer(leftMs, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Gets day, hour, minute and second fields for the remaining milliseconds from
                // CountDownUtil.
                val countDownBean = CountDownUtil.getHmsFromLeftMillion(millisUntilFinished)
                leftDays = countDownBean.day
                val hour =
                    if (isNeedAddDayWhenShowHour) countDownBean.hour + countDownBean.day * 24
                    else countDownBean.hour
                findViewById<TextView>(R.id.mCountDownText1).text = CountDownUtil.compeleteTime(hour)
                findViewById<TextView>(R.id.mCountDownText2).text =
                    CountDownUtil.compeleteTime(countDownBean.minute)
                findViewById<TextView>(R.id.mCountDownText3).text =
                    CountDownUtil.compeleteTime(countDownBean.second)
                // Runs after all three texts are updated.
                mCountDownListener?.countDown()
            }

            // Clears the reference so that a later reattach or setEndTime has nothing left to
            // cancel.
            override fun onFinish() {
                countDownOver(true)
                mOverListener?.countDown(true)
                mCountDownTimer?.cancel()
                mCountDownTimer = null
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * If isOver is true and finishMode is 1, shows the over view and hides the digits. If isOver
     * is true and finishMode is 2, keeps the last digits visible and hides the over view. In every
     * other case, including any other finishMode, shows the digits and hides the over view.
     */
    internal fun countDownOver(isOver: Boolean = false) {
        if (isOver&&finishMode==1) {//结束后显示特殊结束文字
            showViews(findViewById(R.id.mDoubleTwelveCountOver))
            goneViews(findViewById(R.id.mDoubleTwelveCountContainer))
        }else if (isOver&&finishMode==2){//结束则隐藏结束文字
            goneViews(findViewById(R.id.mDoubleTwelveCountOver))
            showViews(findViewById(R.id.mDoubleTwelveCountContainer))
        }else{
            showViews(findViewById(R.id.mDoubleTwelveCountContainer))
            goneViews(findViewById(R.id.mDoubleTwelveCountOver))
        }
    }

    /**
     * Stops ticks on a detached view. mCountDownTimeMs is kept, so reattaching resumes the
     * countdown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    /**
     * Receives false when counting starts and true when the end time is reached or already past.
     */
    interface CountDownOverListener {
        fun countDown(isOver: Boolean)
    }
    interface CountDownListener {
        fun countDown()
    }
}
