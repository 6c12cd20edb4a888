/*
 * Throttles clicks by one shared timestamp.
 */
package com.garvinex.mvvmlib.utils

/**
 * 防止重复点击  500ms 内 重复的点击事件
 */
private var lastClickTime: Long = 0

private const val SPACE_TIME: Long = 500

@Synchronized
fun isFirstClick(spaceTime: Long = SPACE_TIME): Boolean {
    val currentTime = System.currentTimeMillis() // 当前系统时间
    val isAllowClick: Boolean // 是否允许点击
    isAllowClick = currentTime - lastClickTime > spaceTime
    // Recorded even when the click is rejected, so rapid tapping stays blocked.
    lastClickTime = currentTime
    return isAllowClick
}
