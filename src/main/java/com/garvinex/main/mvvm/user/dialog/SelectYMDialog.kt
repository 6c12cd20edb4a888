/*
 * Shows a bottom-anchored year/month picker dialog whose starting value comes from a "year-month"
 * argument, or the current year and month if there is none. initEventAndData builds the picker
 * through initDatePicker, puts its view into the layout and wires cancel and confirm. Confirm
 * passes the picked year and month to the listener set with setListener, then closes.
 */
package com.garvinex.main.mvvm.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.DateTimePicker
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.getResourceColor
import java.util.Calendar

class SelectYMDialog : SimpleDialog() {

    companion object {

        /**
         * The text is stored under "inputDate" and must have numeric year and month parts joined
         * by "-", because initDatePicker splits and parses it.
         */
        fun newInstance(text: String): SelectYMDialog {
            val f = SelectYMDialog()
            val b = Bundle()
            b.putString("inputDate", text)
            f.arguments = b
            return f
        }
    }

    private var inputDate: String = ""
    private lateinit var picker: DatePicker
    /**
     * setListener must be called before confirm is tapped; otherwise reading this lateinit
     * property throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnYMPickListener
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1–12, the range the picker and the default
     * text use.
     */
    private val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    override fun getLayoutId(): Int = R.layout.dialog_select_ym

    init {
        gravity = Gravity.BOTTOM
    }

    fun setListener(listener: OnYMPickListener): SelectYMDialog {
        this.listener = listener
        return this
    }

    override fun initEventAndData() {
        //默认选择时间 今天
        val defaultDate = "$currentYear-$currentMonth"
        // A given argument wins; the default month is not zero-padded, and it still splits into
        // two numeric parts.
        inputDate = arguments?.getString("inputDate") ?: defaultDate
        // The picker must exist before its contentView can be added below.
        initDatePicker()
        // Clearing first leaves the container holding only this picker's view.
        view.findViewById<FrameLayout>(R.id.container).removeAllViews()
        view.findViewById<FrameLayout>(R.id.container).addView(picker.contentView)
        view.findViewById<TextView>(R.id.center).text = inputDate
        view.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        //确认
        view.findViewById<TextView>(R.id.confirm).setOnClickListener {
            // The picker returns year and month as strings, and they go to the listener unchanged.
            val year = picker.selectedYear
            val month = picker.selectedMonth
            listener.onYMPick(year, month)
            dismiss()
        }
    }

    private fun initDatePicker() {
        //切割
        val inputStartDateList: List<String> = inputDate.split("-")
        // YEAR_MONTH mode shows only year and month wheels.
        picker = DatePicker(activity, DateTimePicker.YEAR_MONTH)
        picker.setTextSize(18)
        picker.setOffset(2)
        picker.setLineSpaceMultiplier(3.0f)
        picker.setUseWeight(true)
        picker.setDividerRatio(0.0f)
        picker.setAnimationStyle(R.style.dialog_anim_in_bottom)
        picker.setTopLineColor(getResourceColor(R.color.color_F1F1F1))
        picker.setDividerColor(getResourceColor(R.color.color_F1F1F1))
        picker.setTextColor(getResourceColor(R.color.color_666666), getResourceColor(R.color.color_999999))
        picker.setWidth(-1)
        picker.setLabel("", "", "")
        //最大月份
        // Months after the current one cannot be picked, so the latest choice is the current year
        // and month.
        picker.setRangeEnd(currentYear, currentMonth)
        //默认选中月份
        picker.setSelectedItem(inputStartDateList[0].toInt(), inputStartDateList[1].toInt())
    }

    /**
     * 年月选择回调
     */
    fun interface OnYMPickListener {
        fun onYMPick(year: String, month: String)
    }

}
