/*
 * Immutable list row with profile, level, date and code fields; realName defaults to an empty
 * string, and describeTxt may be null.
 */
package com.garvinex.main.mvvm.user.entity

data class ChainSKListEntity(
    val Encryption: Any,
    val days: Int,
    val endDate: String,
    val fairUserId: Int,
    val headImgUrl: String,
    val isNewAgency: Int,
    val jkCode: String,
    val level: Int,
    val levelName: String,
    val month: Int,
    val mzCode: String,
    val realName: String? = "",
    val describeTxt: String?// 备注文案
)
