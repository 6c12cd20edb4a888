package com.melvitra.live.view

import android.widget.Button
import android.widget.FrameLayout
import com.melvitra.live.preview_live.bean.LiveOrderCustomTimeBean
import com.melvitra.live.preview_live.util.LiveUtil
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.TimeUtils
import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

class LiveOrderSelectTimeDialog : SimpleDialog() {

    /**
     * Fixed spinner labels: six minute presets, then a custom entry and a no-time entry that
     * selectedItem matches by exact text.
     */
    private val mFixData = arrayListOf(
        "1分钟",
        "3分钟",
        "5分钟",
        "10分钟",
        "15分钟",
        "30分钟",
        "自定义",
        "不设置"
    )
    /**
     * The list the spinner is currently showing; selectedItem resolves listener positions against
     * it, so it must change whenever attachDataSource does.
     */
    private val mTemporaryData = ArrayList<String>(mFixData)
    /**
     * Holds the selection: type 1 is a preset, 2 is custom and 3 is none, with hour, minute and
     * second as numeric strings or empty.
     */
    private val mCustomTime = LiveOrderCustomTimeBean("", "", "", 1)
    /**
     * No-op until setResultCall replaces it.
     */
    private var mResultCall: (String, Long, SimpleDialog) -> Unit = { _, _, _ -> }

    fun setResultCall(block: (time: String, timeInterval: Long, currentDialog: SimpleDialog) -> Unit) {
        mResultCall = block
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_liveorder_selecttime
    }

    override fun initEventAndData() {
        getView<NiceSpinner>(R.id.mLiveOrderSpanner).setOnClickListener {
            reloadDataSource()
        }
        getView<NiceSpinner>(R.id.mLiveOrderSpanner).attachDataSource(mFixData)
        getView<NiceSpinner>(R.id.mLiveOrderSpanner).setOnSpinnerItemSelectedListener(
            getItemSelectListener()
        )
        getView<Button>(R.id.mLiveOrderSelectTimeCancel).setOnClickListener {
            dismiss()
        }
        getView<Button>(R.id.mLiveOrderSelectTimeConfirm).setOnClickListener {
            convertData()
        }
        getView<FrameLayout>(R.id.mLiveOrderSelectTimeClose).setOnClickListener {
            dismiss()
        }
        // Preselects position 0, so before any user choice the state is type 1 with minute "1".
        selectedItem(0)
    }


    private fun reloadDataSource() {
        val selectText = getView<NiceSpinner>(R.id.mLiveOrderSpanner).text.toString()
        mTemporaryData.clear()
        //如果选择的不是固定的数组，要将其设置为第一个
        if (!mFixData.contains(selectText)) {
            val array = arrayListOf<String>()
            array.addAll(mFixData)
            array.add(0, selectText)
            mTemporaryData.addAll(array)
            getView<NiceSpinner>(R.id.mLiveOrderSpanner).attachDataSource(array)
            getView<NiceSpinner>(R.id.mLiveOrderSpanner).setSelectedIndex(0)
        } else {
            mTemporaryData.addAll(mFixData)
            getView<NiceSpinner>(R.id.mLiveOrderSpanner).attachDataSource(mTemporaryData)
            getView<NiceSpinner>(R.id.mLiveOrderSpanner).setSelectedIndex(
                mTemporaryData.indexOf(
                    selectText
                )
            )
        }
    }

    private fun getItemSelectListener(): OnSpinnerItemSelectedListener {
        return OnSpinnerItemSelectedListener { _, _, position, _ ->
            selectedItem(position)
        }
    }

    private fun selectedItem(position: Int) {
        val selectedStr = mTemporaryData[position]
        // Clears the earlier values first so a preset never carries over hours or seconds from an
        // earlier custom choice.
        mCustomTime.clear()
        when (selectedStr) {
            "自定义" -> {
                toastTimeSelectDialog()
                // Type 2 is set right after the picker opens; its fields stay empty until the
                // picker's confirm callback fills them.
                mCustomTime.type = 2
            }
            "不设置" -> {
                mCustomTime.type = 3
            }
            else -> {
                mCustomTime.type = 1
                // Strips the unit from the label, so "5分钟" becomes minute "5".
                mCustomTime.minute = selectedStr.replace("分钟", "")
            }
        }
    }

    private fun timeIsEmpty(): Boolean {
        return mCustomTime.hour.isEmpty() && mCustomTime.minute.isEmpty() && mCustomTime.second.isEmpty()
    }

    private fun convertData() {
        // Choosing custom and then confirming without finishing the picker reopens the picker
        // instead of sending a result.
        if (mCustomTime.type == 2 && timeIsEmpty()) {
            toastTimeSelectDialog()
            return
        }
        var resultStr = ""
        var resultLong = 0L
        // Type 3 sends an empty string and 0. Other types sum the parts with Long literals so the
        // millisecond maths cannot overflow Int.
        if (mCustomTime.type != 3) {
            val currentHour = if (mCustomTime.hour.isEmpty()) 0 else mCustomTime.hour.toInt()
            val currentMinute = if (mCustomTime.minute.isEmpty()) 0 else mCustomTime.minute.toInt()
            val currentSecond = if (mCustomTime.second.isEmpty()) 0 else mCustomTime.second.toInt()
            val resultMillion =
                System.currentTimeMillis() + currentHour * 60 * 60 * 1000L + currentMinute * 60 * 1000L + currentSecond * 1000L
            resultStr = TimeUtils.getYMDHMSFromMillion(resultMillion)
            resultLong =
                (currentHour * 60 * 60 * 1000L + currentMinute * 60 * 1000L + currentSecond * 1000L) / 1000
        }

        // This dialog never dismisses itself on confirm; it passes itself so the callback can
        // close it.
        mResultCall(resultStr, resultLong, this)
    }

    private fun toastTimeSelectDialog() {
        val dialog = LiveOrderSelectTimeCustomDialog()
        dialog.show(activity?.supportFragmentManager)
        // Registered after show, yet it is called only when the user confirms. It writes the
        // picked parts and sets the spinner text that reloadDataSource later sees as outside the
        // fixed list.
        dialog.setConfirmCall { hour, minute, second ->
            mCustomTime.hour = hour
            mCustomTime.minute = minute
            mCustomTime.second = second
            mCustomTime.type = 2
            getView<NiceSpinner>(R.id.mLiveOrderSpanner).text =
                LiveUtil.getLiveOrderCustomTimeMinute(hour, minute)
        }
    }

}
