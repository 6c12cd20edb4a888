/*
 * Displays a countdown as three separate hour, minute and second text fields inflated from one
 * layout. Callers format the values and push them in, and reset zeroes all three.
 */
package com.melvitra.live.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.garvinex.live.R

@SuppressLint("SetTextI18n")
class LiveOrderCountDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0):   FrameLayout(context, attrs, defStyleAttr)
{

    private val mHour:TextView
    private val mMinute:TextView
    private val mSecond:TextView

    init {
        inflate(context, R.layout.liveorder_countdown_textview, this)
        mHour = findViewById<TextView>(R.id.mItemLiveOrderCountDownHour)
        mMinute = findViewById<TextView>(R.id.mItemLiveOrderCountDownMinute)
        mSecond = findViewById<TextView>(R.id.mItemLiveOrderCountDownSecond)
    }

    /**
     * Strings are shown exactly as given, with no padding or checks; a null leaves that field
     * empty.
     */
    fun refreshLeftTime(hourStr:String?, minuteStr:String?, secondStr:String?)
    {
        mHour.text = hourStr
        mMinute.text = minuteStr
        mSecond.text = secondStr
    }

    fun reset()
    {
        // Each field is zeroed as two digits, matching a cleared countdown of 00:00:00.
        mHour.text ="00"
        mMinute.text ="00"
        mSecond.text ="00"
    }
}
