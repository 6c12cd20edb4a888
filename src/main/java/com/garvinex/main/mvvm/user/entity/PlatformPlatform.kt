/*
 * Gson maps the capitalized JSON keys BeginTime, EndTime and Msg onto these camelCase properties.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class PlatformPlatform(
    @SerializedName("BeginTime") val beginTime: Long,
    @SerializedName("EndTime") val endTime: Long,
    @SerializedName("Msg") val msg: String
)
