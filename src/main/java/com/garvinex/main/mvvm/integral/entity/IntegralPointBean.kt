/*
 * Gson reads three Double point values from the MWPoint, MZPoint and TotalPoint keys.
 */
package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

data class IntegralPointBean(
    @SerializedName("MWPoint") val mwPoint: Double,
    @SerializedName("MZPoint") val mzPoint: Double,
    @SerializedName("TotalPoint") val totalPoint: Double
)
