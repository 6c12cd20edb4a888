/*
 * Runs one shared countdown that ticks once per second and hands each remaining time to a callback
 * as days, hours, minutes and seconds. Starting a new countdown first cancels the timer held in
 * mTimer, so callers share a single timer. onDestroy cancels and clears it.
 */
package com.garvinex.mvvmlib.utils

import android.os.CountDownTimer

object CountDownUtil {

    interface OnCountDownCallBack {
        fun onProcess(day: Int, hour: Int, minute: Int, second: Int)
        fun onFinish()
    }

    private fun getTimer(millisInFuture: Long, callBack: OnCountDownCallBack?) =
        object : CountDownTimer(millisInFuture, interval) {
            override fun onFinish() {

                callBack?.onFinish()
            }

            override fun onTick(millisUntilFinished: Long) {
                getHmsFromLeftMillion(millisUntilFinished).run {
                    callBack?.onProcess(this.day, this.hour, this.minute, this.second)
                }
            }

        }

    const val interval = 1000L

    private var mTimer: CountDownTimer? = null

    fun start(endTime: Long,curTime :Long, callBack: OnCountDownCallBack?) {
        // Returns early when the end is not after the current time, leaving any running timer
        // untouched.
        if(endTime<=curTime){
            return
        }
        // Cancels any earlier timer before replacing mTimer.
        mTimer?.cancel()
        mTimer = getTimer(endTime - curTime, callBack)

        if (endTime < curTime) {
            callBack?.onFinish()
        } else {
            mTimer?.start()
        }
    }

     fun start(millions: Long,callBack: OnCountDownCallBack?){
        mTimer?.cancel()
        mTimer = getTimer(millions, callBack)

        // A zero or negative duration reports finish at once instead of starting the timer.
        if (millions <= 0) {
            callBack?.onFinish()
        } else {
            mTimer?.start()
        }
    }


     /**
      * Values below 10 get a leading zero, so 7 becomes 07.
      */
     fun compeleteTime(unit: Int): String {

        return if (unit < 10) "0" + unit else "" + unit
    }


    /**
     * Whole minutes roll into hours and hours into days. For example, 90061000 ms gives 1501
     * minutes and 1 second, then 25 hours and 1 minute, then 1 day and 1 hour.
     */
    fun getHmsFromLeftMillion(millisUntilFinished: Long): CountDownBean {
        var day = 0
        var hour = 0
        var minute = (millisUntilFinished / 1000 / 60).toInt()
        val second = (millisUntilFinished / 1000 % 60).toInt()
        if (minute >= 60) {
            hour = minute / 60
            minute %= 60
        }
        if (hour >= 24) {
            day = hour / 24
            hour %= 24
        }

        return CountDownBean(day, hour, minute, second)
    }


    fun onDestroy() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
    }

}
