/*
 * Holds one list record's order numbers, start time, count and state, compared by value.
 */
package com.garvinex.main.mvvm.activities.entity

data class PreferentialPlusCountListEntity(
    val orderNums:String,
    val startTime:String,
    val count:Int,
    val state:Int,
) {
}
