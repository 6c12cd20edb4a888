/*
 * Reads JSON dictionaries from the app's assets as single strings and opens bottom-sliding wheel
 * pickers that share one look. Both readers join every line of an asset with no separator. If
 * opening or reading throws an IOException, they print the stack trace and return whatever text
 * was collected before the failure. The three single-list pickers differ only in item type: each
 * takes the caller's list and listener, applies a fixed text size, spacing, colours and a width 40
 * less than the screen width, then shows itself. The year-month picker uses similar styling and
 * limits selection to the current month.
 */
package com.garvinex.main.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.DateTimePicker
import cn.qqtheme.framework.picker.SinglePicker
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.widget.areapiker.AddressBean
import com.garvinex.mvvmlib.utils.getScreenWidth
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar

/**
 *获取电话区域数据字典
 * getTelJson
 */
fun getTelJson(context: Context): String {
    val stringBuilder = StringBuilder()
    try {
        val assetManager = context.assets
        val bf = BufferedReader(
            InputStreamReader(
                assetManager.open("tel.json")
            )
        )
        // Lines are appended without their line breaks, which keeps JSON valid because breaks
        // outside string values are only whitespace.
        bf.forEachLine { stringBuilder.append(it) }
        bf.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // On an IOException this returns the partial text, or nothing at all, so whoever parses the
    // result must cope with incomplete JSON.
    return stringBuilder.toString()
}


/**
 *获取城市地址等数据字典
 * getAddressJson
 */
fun getAddressJson(context: Context, fromSource: Int = 1): String {
    val stringBuilder = StringBuilder()
    try {
        // Only fromSource 2 selects yibaoAddress.json; any other value, including the default 1,
        // reads address.json.
        val filename = if (fromSource == 2) {
            "yibaoAddress.json"
        } else {
            "address.json"
        }
        val assetManager = context.assets
        val bf = BufferedReader(
            InputStreamReader(
                assetManager.open(filename)
            )
        )
        // Lines are joined exactly as in getTelJson, with no separator between them.
        bf.lineSequence().forEach { stringBuilder.append(it) }
        bf.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return stringBuilder.toString()
}

/**
 * 电话区域字典选择
 */
fun showTelRegionPicker(
    activity: Activity,
    telDicList: ArrayList<DicEntity>,
    listener: SinglePicker.OnItemPickListener<DicEntity>
) {
    // The wheel shows the entries of telDicList in list order, and the listener receives the
    // DicEntity the user picked.
    val picker = SinglePicker(activity, telDicList).apply {
        textSize = 17
        offset = 2
        lineSpaceMultiplier = 3.0f
        setAnimationStyle(R.style.dialog_anim_in_bottom)
        setCancelTextColor(Color.parseColor("#ff999899"))
        setTopLineColor(Color.parseColor("#ff999899"))
        setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        setDividerColor(ContextCompat.getColor(activity, R.color.e5e5))
        // In this picker library the first colour is used for the selected row and the second for
        // all other rows.
        setTextColor(
            ContextCompat.getColor(activity, R.color.colorAccent),
            ContextCompat.getColor(activity, R.color.c666)
        )
        // 设置弹窗宽度
        width = activity.getScreenWidth() - 40
        setOnItemPickListener(listener)
    }

    // show is called only after apply has finished, so the dialog opens with its full
    // configuration and listener already in place.
    picker.show()
}

/**
 * 国家
 */
fun showNationPicker(
    activity: Activity,
    nationDicList: ArrayList<AddressBean>,
    listener: SinglePicker.OnItemPickListener<AddressBean>
) {
    // Same configuration as the telephone region picker; only the item type, AddressBean, differs.
    val picker = SinglePicker(activity, nationDicList).apply {
        textSize = 17
        offset = 2
        lineSpaceMultiplier = 3.0f
        setAnimationStyle(R.style.dialog_anim_in_bottom)
        setCancelTextColor(Color.parseColor("#ff999899"))
        setTopLineColor(Color.parseColor("#ff999899"))
        setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        setDividerColor(ContextCompat.getColor(activity, R.color.e5e5))
        setTextColor(
            ContextCompat.getColor(activity, R.color.colorAccent),
            ContextCompat.getColor(activity, R.color.c666)
        )
        // 设置弹窗宽度
        width = activity.getScreenWidth() - 40
        setOnItemPickListener(listener)
    }
    picker.show()
}

/**
 * 开户银行
 */
fun showBankNamePicker(
    activity: Activity,
    nationDicList: ArrayList<String>,
    listener: SinglePicker.OnItemPickListener<String>
) {
    // Items are plain strings, so each wheel row shows one string unchanged and the listener
    // receives that string.
    val picker = SinglePicker(activity, nationDicList).apply {
        textSize = 17
        offset = 2
        lineSpaceMultiplier = 3.0f

        setAnimationStyle(R.style.dialog_anim_in_bottom)
        setCancelTextColor(Color.parseColor("#ff999899"))
        setTopLineColor(Color.parseColor("#ff999899"))
        setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        setDividerColor(ContextCompat.getColor(activity, R.color.e5e5))
        setTextColor(
            ContextCompat.getColor(activity, R.color.colorAccent),
            ContextCompat.getColor(activity, R.color.c666)
        )
        // 设置弹窗宽度
        width = activity.getScreenWidth() - 40
        setOnItemPickListener(listener)
    }
    picker.show()
}

/**
 * 选择年月
 */
fun onYearMonth(activity: Activity, listener: DatePicker.OnYearMonthPickListener) {
    // YEAR_MONTH mode shows only year and month wheels, so the listener is given a year and a
    // month but no day.
    val picker = DatePicker(activity, DateTimePicker.YEAR_MONTH).apply {
        textSize = 17
        setAnimationStyle(R.style.dialog_anim_in_bottom)
        setCancelTextColor(Color.parseColor("#ff999999"))
        setTopLineColor(Color.parseColor("#ff999999"))
        setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        setDividerColor(ContextCompat.getColor(activity, R.color.e5e5))
        // Unlike the single-list pickers, the selected row here uses c666 and the other rows c999,
        // with no accent colour.
        setTextColor(
            ContextCompat.getColor(activity, R.color.c666),
            ContextCompat.getColor(activity, R.color.c999)
        )
        // 设置弹窗宽度
        width = activity.getScreenWidth() - 40
        setLabel("", "", "")
        // Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3. The end of the
        // range is the current year and month, which means no later month can be picked.
        setRangeEnd(
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH) + 1
        )
        setOnDatePickListener(listener)
    }
    picker.show()
}
