/*
 * Contact name and phone, a nullable full address, and a state given as both number and text.
 */
package com.garvinex.main.mvvm.activities.entity

data class ExchangeZoneGroupAddressBean(
    val name: String,
    val phone: String,
    val fullAddress: String?,
    val state: Int, // 体验地址状态
    val stateTxt: String, // 体验地址状态(文字)
    val overdueTimes: Long, // 距离失效还剩多少时间
    val serverTimes: Long, // 服务器当前时间
)
