/*
 * Holds a remaining duration split into days, hours, minutes and seconds.
 */
package com.garvinex.mvvmlib.utils

data class CountDownBean(
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int
)
