/*
 * Builds and compares date strings with java.util.Calendar and SimpleDateFormat, and reads the
 * device clock on each call. Every returned month is 1-based, so each function adds 1 to
 * Calendar.MONTH or subtracts 1 when writing it back. The month-boundary helpers take year and
 * month as strings and return a fixed fallback date when either one fails to parse.
 */
package com.garvinex.main.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun isLegalDate(startDate: String, endDate: String, type: Int): Boolean {
    val parseFormat = "yyyy-MM-dd"
    // With type 0 the inputs are year-months, so different days are appended. Equal months such as
    // 2023-05 and 2023-05 compare 2023-05-01 < 2023-05-02 and return true.
    val startDateStr = if (type == 0) "$startDate-01" else startDate
    val endDateStr = if (type == 0) "$endDate-02" else endDate
    val sdf = SimpleDateFormat(parseFormat, Locale.CHINA)
    val start = sdf.parse(startDateStr)
    val end = sdf.parse(endDateStr)
    return start < end
}

//月份不足两位时前面补0
fun getMonth(month: Int): String {
    return if (month < 10) "0$month" else "$month"
}

//选择日期显示当前日期
fun getCurrentYM(): String {
    val now = Calendar.getInstance()
    // The month is not zero-padded here, so March gives 2024-3.
    return "${now[Calendar.YEAR]}-${now[Calendar.MONTH] + 1}"
}

//选择日期显示当前日期
fun getShowCurrentYM(): String? {
    val now = Calendar.getInstance()
    return "${now[Calendar.YEAR]}年${getMonth(now[Calendar.MONTH] + 1)}月"
}

//上个月份
fun getLastYM(): String? {
    val now = Calendar.getInstance()
    var year = now[Calendar.YEAR]
    val month = now[Calendar.MONTH] + 1
    val lastMonth = if (month == 1) {
        year -= 1
        12
    } else {
        month - 1
    }
    return "$year-${lastMonth}"
}

//选择日期显示当前日期
fun getYear(): String {
    val now = Calendar.getInstance()
    return "${now[Calendar.YEAR]}"
}

//选择日期显示当前日期
fun getMonth(): String {
    val now = Calendar.getInstance()
    val month = now[Calendar.MONTH] + 1
    return getMonth(month)
}


//获取日期当前月第一天
fun getFirstDayOfMonth(year: String, month: String): String {
    val format = "yyyy-MM-dd"
    return try {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year.toInt()
        cal[Calendar.MONTH] = month.toInt() - 1
        val firstDay: Int = cal.getMinimum(Calendar.DATE)
        cal[Calendar.DATE] = firstDay
        val sdf = SimpleDateFormat(format)
        sdf.format(cal.time)
    } catch (e: Exception) {
        "2020-01-01"
    }
}

//获取日期当前月最后一天
fun getLastDayOfMonth(year: String, month: String): String {
    val format = "yyyy-MM-dd"
    return try {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year.toInt()
        cal[Calendar.MONTH] = month.toInt() - 1
        // Day is reset to 1 first so getActualMaximum measures the requested month. If today were
        // the 31st and the month February, the lenient calendar would otherwise roll into March.
        cal[Calendar.DATE] = 1
        // The current month of the current year ends at today's day of month.
        val lastDay = if (year.toInt() == getYear().toInt() && month.toInt() == getMonth().toInt()) {
            Calendar.getInstance()[Calendar.DATE]
        } else {
            cal.getActualMaximum(Calendar.DATE)
        }
        cal[Calendar.DATE] = lastDay
        val sdf = SimpleDateFormat(format)
        sdf.format(cal.time)
    } catch (e: Exception) {
        "2020-01-31"
    }
}
