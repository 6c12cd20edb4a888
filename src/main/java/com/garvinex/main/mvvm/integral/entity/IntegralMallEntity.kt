/*
 * Gson fills a goods list from GoodData and one points summary from PointData.
 */
package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

data class IntegralMallEntity(
    @SerializedName("GoodData") val goodData: ArrayList<IntegralGoodBean>,
    @SerializedName("PointData") val pointData: IntegralPointBean
)
