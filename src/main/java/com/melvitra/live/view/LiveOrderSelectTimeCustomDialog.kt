/*
 * Lets the user pick an hour, minute and second on three wheel pickers and hands the choice to a
 * callback once it is at least one minute long. initEventAndData fills the value lists, sets up
 * the pickers and wires the buttons. After that, each wheel change goes through onSelect into the
 * three current-value strings and redraws the title. Confirm checks the total, dismisses the
 * dialog and then invokes the callback set through setConfirmCall, so that callback must be set
 * before the user can confirm.
 */
package com.melvitra.live.view

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.view.datepicker.PickerView
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ToastUtil

class LiveOrderSelectTimeCustomDialog : SimpleDialog(), PickerView.OnSelectListener {

    /**
     * Values shown by the hour wheel, filled by initDataSource with "0" to "24"; the minute and
     * second lists hold "0" to "59".
     */
    private val mHours = arrayListOf<String>()
    private val mMinutes = arrayListOf<String>()
    private val mSeconds = arrayListOf<String>()
    /**
     * Current wheel values kept as the strings the pickers report; assertTimeValid parses them
     * with toInt, so they must stay numeric.
     */
    private var mCurrentHour = "0"
    private var mCurrentMinute = "0"
    private var mCurrentSecond = "0"
    private var mConfirmCall: ((hour: String, minute: String, second: String) -> Unit)? = null

    companion object {
        /**
         * Exclusive upper bound of the loops, so 25 gives hours 0 through 24 and 60 gives 0
         * through 59.
         */
        private const val END_HOUR = 25
        private const val END_MINUTES = 60
    }

    fun setConfirmCall(block: (hour: String, minute: String, second: String) -> Unit) {
        mConfirmCall = block
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_liveorder_selecttime_custom
    }

    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)
        // Runs before the pickers are configured so the lists are filled when setDataList receives
        // them.
        initDataSource()
        setCanShowAnim(false)
        setScrollLoop(false)
        // Starting index 1 must match mCurrentHour = mHours[1] in initDataSource, because the
        // current strings only change when onSelect fires.
        initData(mHours, 1, getView().findViewById(R.id.mLiveOrderCustomTimeHour))
        initData(mMinutes, 0, getView().findViewById(R.id.mLiveOrderCustomTimeMinute))
        initData(mSeconds, 0, getView().findViewById(R.id.mLiveOrderCustomTimeSecond))
        getView().findViewById<TextView>(R.id.mLiveOrderCustomClose).setOnClickListener {
            dismiss()
        }
        getView().findViewById<TextView>(R.id.mLiveOrderCustomConfirm).setOnClickListener {
            // A duration under a minute keeps the dialog open and skips the callback.
            if (!assertTimeValid())return@setOnClickListener
            dismiss()
            mConfirmCall?.invoke(mCurrentHour, mCurrentMinute, mCurrentSecond)

        }
    }

    private fun assertTimeValid(): Boolean {

        // The *1000/1000 pairs cancel, leaving plain seconds: 0h 0m 59s gives 59 and is rejected,
        // while 0h 1m 0s gives 60 and passes.
        val totalSecond = mCurrentHour.toInt()*60*60*1000/1000 + mCurrentMinute.toInt()*60*1000/1000 + mCurrentSecond.toInt()*1000/1000

        if (totalSecond < 60) {
            ToastUtil.shortShow("选择时间不能小于1分钟")
            return false
        }

        return true
    }

    private fun initDataSource() {

        for (i in 0 until END_HOUR) {
            mHours.add(i.toString())
        }

        for (i in 0 until END_MINUTES) {
            mMinutes.add(i.toString())
        }

        for (i in 0 until END_MINUTES) {
            mSeconds.add(i.toString())
        }

        // Defaults to 1h 0m 0s, which passes the one-minute check without any wheel being moved.
        mCurrentHour = mHours[1]
        mCurrentMinute = mMinutes[0]
        mCurrentSecond = mSeconds[0]

        refreshTitle()
    }

    override fun onDestroyView() {
        // Each picker's onDestroy is called before the base class tears the view down.
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeHour).onDestroy()
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeMinute).onDestroy()
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeSecond).onDestroy()
        super.onDestroyView()
    }


    private fun setScrollLoop(canLoop: Boolean) {
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeHour).setCanScrollLoop(canLoop)
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeMinute)
            .setCanScrollLoop(canLoop)
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeSecond)
            .setCanScrollLoop(canLoop)
    }

    private fun setCanShowAnim(canShowAnim: Boolean) {
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeHour).setCanShowAnim(canShowAnim)
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeMinute)
            .setCanShowAnim(canShowAnim)
        getView().findViewById<PickerView>(R.id.mLiveOrderCustomTimeSecond)
            .setCanShowAnim(canShowAnim)
    }

    private fun initData(data: List<String>, selectIndex: Int, view: PickerView) {
        view.setDataList(data)
        view.setSelected(selectIndex)
        view.setOnSelectListener(this)
    }

    override fun onSelect(view: View?, selected: String?) {

        // Dispatches on the view id, so each picker must keep the id it was looked up by; a null
        // selection falls back to "0" so toInt still works.
        when (view?.id) {
            R.id.mLiveOrderCustomTimeHour -> mCurrentHour = selected ?: "0"
            R.id.mLiveOrderCustomTimeMinute -> mCurrentMinute = selected ?: "0"
            R.id.mLiveOrderCustomTimeSecond -> mCurrentSecond = selected ?: "0"
        }
        // Runs for every callback, even one whose id matches no wheel.
        refreshTitle()
    }

    private fun refreshTitle() {
        getView().findViewById<TextView>(R.id.mLiveOrderCustomTimeTitle).text =
            LiveUtil.getLiveOrderCustomTime(
                mCurrentHour,
                mCurrentMinute,
                mCurrentSecond
            )
    }
}
