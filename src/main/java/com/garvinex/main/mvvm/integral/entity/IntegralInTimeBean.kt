/*
 * Gson maps JSON key IsInActiveTime onto this single boolean flag.
 */
package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

data class IntegralInTimeBean(
    @SerializedName("IsInActiveTime") val isInActiveTime: Boolean
)
