/*
 * Holds a total count, an end time and a string id together.
 */
package com.garvinex.main.mvvm.activities.entity

data class PreferentialInfoEntity(

    val count: Int,//总数
    val endTimes: Long,//结束时间
    val brandId: String//专场id
)
