/*
 * Holds a brand id and a level id as an immutable value.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class AgencyType(
    val brandId: Int,
    val levelId: Int
)
