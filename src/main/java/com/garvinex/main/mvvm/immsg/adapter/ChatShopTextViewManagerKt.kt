@file:JvmName("ChatShopTextViewManagerKt")

package com.garvinex.main.mvvm.immsg.adapter

import com.garvinex.main.mvvm.immsg.entity.ChatShopperNotificationBean
import com.garvinex.mvvmlib.utils.TimeUtils
import com.tencent.qcloud.tuicore.util.DateTimeUtil
import java.util.Date

/**
 * Parses createtime as a year-month-day-hour-minute-second string into milliseconds, then formats
 * it for chat display.
 */
fun getChatNotificationTime(data: ChatShopperNotificationBean): String
        = DateTimeUtil.getTimeFormatText(Date(TimeUtils.getMillionFromYMDHms(data.createtime)))
