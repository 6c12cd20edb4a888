/*
 * Holds a countdown split into hours, minutes and seconds.
 */
package com.melvitra.live.preview_live.bean

data class LiveCountDownTime(
    var hour: Int,
    var minutes: Int,
    var seconds: Int
)
