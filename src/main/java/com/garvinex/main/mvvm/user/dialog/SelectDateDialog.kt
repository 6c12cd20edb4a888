/*
 * Bottom dialog for choosing a start and an end date, either as year-month (type 0) or as
 * year-month-day (any other type). The two TextViews hold the dates as dash-separated text, and
 * their selected state marks which one is being edited. Switching fields rebuilds a DatePicker
 * seeded from that field's text and puts it in the container, and the wheel callbacks write each
 * turned part back into the selected field. Confirm first moves from start to end, then checks the
 * pair with isLegalDate and hands both strings to the listener.
 */
package com.garvinex.main.mvvm.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.DateTimePicker

import com.garvinex.main.R
import com.garvinex.main.util.isLegalDate
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor

import java.util.Calendar

/**
 * 开始结束日期选择
 */
class SelectDateDialog: SimpleDialog() {
    /**
     * setListener must be called before a confirm gets past the check, since reading an unset
     * lateinit throws.
     */
    private lateinit var listener: OnDatePickListener
    /**
     * These are read once when the dialog is built. Calendar.MONTH is zero-based, hence the +1
     * giving 1 to 12. They cap the picker range and form the default text, which has no zero
     * padding, so March gives month 3.
     */
    private val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    private val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    private val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    private var mPicker: DatePicker?=null

    /**
     * Type 0 means two-part year-month text and any other value means three-part text, and every
     * split("-") below depends on this.
     */
    private var type = 0
    private var isAllowBeginEndSameDay = false
    /**
     * A value of -1 leaves the start of the picker range unset. newInstance puts no rangeYear key,
     * so dialogs it builds keep -1.
     */
    private var rangeYear = -1
    private var inputStartDate: String=""
    private var inputEndDate: String=""

    init{
        setGravity(Gravity.BOTTOM)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_date
    }

    fun setListener(listener: OnDatePickListener): SelectDateDialog{
        this.listener = listener
        return this
    }

    override fun initEventAndData() {
        // Bundle.getInt yields 0 for a missing key, so year-month is the fallback.
        type = arguments?.getInt("type") ?: 0
        val defaultDate = if(type == 0){
            "$currentYear-$currentMonth"
        }else{
            "$currentYear-$currentMonth-$currentDay"
        }
        isAllowBeginEndSameDay = arguments?.getBoolean("isAllowBeginEndSameDay") ?: false
        rangeYear = arguments?.getInt("rangeYear", -1) ?: -1
        // Without arguments, both fields start at the current month or day, in the format chosen
        // by type.
        inputStartDate = arguments?.getString("inputStartDate") ?: defaultDate
        inputEndDate = arguments?.getString("inputEndDate") ?: defaultDate
        view!!.findViewById<TextView>(R.id.start_date).text = inputStartDate
        view!!.findViewById<TextView>(R.id.end_date).text = inputEndDate
        // Editing starts on the start field.
        view!!.findViewById<TextView>(R.id.start_date).isSelected = true
        initDatePicker(view!!.findViewById<TextView>(R.id.start_date).text.toString())

        view!!.findViewById<TextView>(R.id.start_date).setOnClickListener {
            // Tapping the field already being edited returns early, so the picker is not rebuilt.
            if(it.isSelected){
                return@setOnClickListener
            }
            selectedStart(true)
            initDatePicker(view!!.findViewById<TextView>(R.id.start_date).text.toString())
        }

        view!!.findViewById<TextView>(R.id.end_date).setOnClickListener {
            if(it.isSelected){
                return@setOnClickListener
            }
            selectedStart(false)
            initDatePicker(view!!.findViewById<TextView>(R.id.end_date).text.toString())
        }

        view!!.findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Confirm works in two steps. While start is selected, it only moves editing to the
            // end field and seeds the picker from it.
            if(view!!.findViewById<TextView>(R.id.start_date).isSelected){
                selectedStart(false)
                initDatePicker(view!!.findViewById<TextView>(R.id.end_date).text.toString())
            }else{
                // Shows the toast when isLegalDate(start, end) fails, unless same-day is allowed
                // and isLegalDate(end, start) also fails. With the flag off, only the first check
                // counts.
                if(!isLegalDate(
                        view!!.findViewById<TextView>(R.id.start_date).text.toString(),
                        view!!.findViewById<TextView>(R.id.end_date).text.toString(),
                        type) && !(isAllowBeginEndSameDay && !isLegalDate(
                        view!!.findViewById<TextView>(R.id.end_date).text.toString(),
                        view!!.findViewById<TextView>(R.id.start_date).text.toString(), type))
                ){
                    ToastUtil.shortShow("结束日期需在开始日期之后")
                }else{
                    // Both strings are passed exactly as displayed, in the format chosen by type.
                    listener.onDatePick(
                        view!!.findViewById<TextView>(R.id.start_date).text.toString(),
                        view!!.findViewById<TextView>(R.id.end_date).text.toString(),
                    )
                    dismiss()
                }
            }
        }

        view!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Keeps selection exclusive between the two fields and shows the underline only under the
     * selected one. The wheel callbacks read this selection to decide which field to edit.
     */
    private fun selectedStart(flag: Boolean){
        view!!.findViewById<TextView>(R.id.start_date).isSelected = flag
        view!!.findViewById<TextView>(R.id.end_date).isSelected = !flag
        view!!.findViewById<View>(R.id.start_line).visibility = if(flag) View.VISIBLE else View.GONE
        view!!.findViewById<View>(R.id.end_line).visibility = if(flag) View.GONE else View.VISIBLE
    }



    /**
     * Builds a fresh picker on every call instead of reusing mPicker. The date must split on
     * dashes into at least two numeric parts for type 0 or three for the other type, or toInt or
     * indexing throws.
     */
    private fun initDatePicker(date: String){
        mPicker = null
        val dateStr = date.split("-")
        mPicker = DatePicker(activity, if(type == 0) DateTimePicker.YEAR_MONTH else DateTimePicker.YEAR_MONTH_DAY)
        mPicker?.apply {
            setTextSize(18)
            setOffset(2)
            setLineSpaceMultiplier(3.0f)
            setUseWeight(true)
            setDividerRatio(0f)
            setAnimationStyle(R.style.dialog_anim_in_bottom)
            setTopLineColor(getResourceColor(R.color.color_F1F1F1))
            setDividerColor(getResourceColor(R.color.color_F1F1F1))
            setTextColor(getResourceColor(R.color.color_666666),getResourceColor(R.color.color_999999))
            setWidth(-1)
            setLabel("","","")
            if(type == 0){
                // The range ends at the current month or day, so later dates can't be chosen.
                setRangeEnd(currentYear,currentMonth)
                setSelectedItem(dateStr[0].toInt(), dateStr[1].toInt())
            }else{
                setRangeEnd(currentYear, currentMonth,currentDay)
                setSelectedItem(dateStr[0].toInt(), dateStr[1].toInt(), dateStr[2].toInt())
            }
            // With rangeYear 3, the range starts at January (day 1 for the day type) of
            // currentYear - 3.
            if(rangeYear != -1){
                if(type == 0){
                    setRangeStart(currentYear - rangeYear, 1)
                }else{
                    setRangeStart(currentYear - rangeYear, 1, 1)
                }
            }
        }

        mPicker?.setResetWhileWheel(false)
        mPicker?.setOnWheelListener(object: DatePicker.OnWheelListener{
            override fun onMonthWheeled(index: Int, month: String) {
                if(view!!.findViewById<TextView>(R.id.start_date).isSelected){
                    val list = view!!.findViewById<TextView>(R.id.start_date).text.toString().split("-")
                    // list[2] is read only when type isn't 0, so two-part type-0 text is never
                    // indexed past its end.
                    view!!.findViewById<TextView>(R.id.start_date).text = "${list[0]}-${month}${if(type != 0) "-${list[2]}" else ""}"
                }
                else{
                    val list = view!!.findViewById<TextView>(R.id.end_date).text.toString().split("-")
                    view!!.findViewById<TextView>(R.id.end_date).text = "${list[0]}-${month}${if(type != 0) "-${list[2]}" else ""}"
                }
            }

            override fun onYearWheeled(index: Int, year: String) {
                if(view!!.findViewById<TextView>(R.id.start_date).isSelected){
                    val list = view!!.findViewById<TextView>(R.id.start_date).text.toString().split("-")
                    // The year replaces the first part, while month and, for the day type, day
                    // keep their current text.
                    view!!.findViewById<TextView>(R.id.start_date).text = "${year}-${list[1]}${if(type != 0) "-${list[2]}" else ""}"
                }
                else{
                    val list = view!!.findViewById<TextView>(R.id.end_date).text.toString().split("-")
                    view!!.findViewById<TextView>(R.id.end_date).text = "${year}-${list[1]}${if(type != 0) "-${list[2]}" else ""}"
                }
            }

            override fun onDayWheeled(index: Int, day: String) {
                if(view!!.findViewById<TextView>(R.id.start_date).isSelected){
                    val list = view!!.findViewById<TextView>(R.id.start_date).text.toString().split("-")
                    // Type 0 text has no day part, so a day wheel event leaves it as year-month.
                    view!!.findViewById<TextView>(R.id.start_date).text = "${list[0]}-${list[1]}${if(type != 0) "-${day}" else ""}"
                }
                else{
                    val list = view!!.findViewById<TextView>(R.id.end_date).text.toString().split("-")
                    view!!.findViewById<TextView>(R.id.end_date).text = "${list[0]}-${list[1]}${if(type != 0) "-${day}" else ""}"
                }
            }
        })

        // Clearing first leaves only the newest picker's view in the container.
        view!!.findViewById<FrameLayout>(R.id.container).removeAllViews()
        view!!.findViewById<FrameLayout>(R.id.container).addView(mPicker?.contentView)
    }

    /**
     * Receives the start and end text as shown, once confirm passes the date check.
     */
    interface OnDatePickListener{
        fun onDatePick(startDate: String, endDate: String)
    }


    companion object {
        /**
         * The type is inferred from startDate alone, so endDate is expected to use the same
         * format.
         */
        fun newInstance(startDate: String, endDate: String, isAllowBeginEndSameDay: Boolean = false): SelectDateDialog{
            val dialog = SelectDateDialog()
            val bundle = Bundle()
            bundle.putString("inputStartDate",startDate)
            bundle.putString("inputEndDate",endDate)
            bundle.putBoolean("isAllowBeginEndSameDay", isAllowBeginEndSameDay)
            // Two date parts mean year-month mode, otherwise year-month-day
            val type = if(startDate.split("-").size == 2) 0 else 1
            bundle.putInt("type",type)
            dialog.arguments = bundle
            return dialog
        }
    }

}
