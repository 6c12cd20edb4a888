/*
 * Gives display text for any value: notNullStr(12) is "12", notNullStr(null, "-") is "-".
 */
package com.garvinex.mvvmlib.utils

/**
 * 值为 null 或转成空串时返回 holder，否则返回其字符串
 */
fun notNullStr(value: Any?, holder: String = ""): String {
    val str = value?.toString()
    return if (str.isNullOrEmpty()) holder else str
}
