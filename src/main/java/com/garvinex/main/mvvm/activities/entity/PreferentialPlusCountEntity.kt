/*
 * Groups the unused and used counts with their mutable list of per-entry records.
 */
package com.garvinex.main.mvvm.activities.entity

data class PreferentialPlusCountEntity(
    val unuseCount:Int,
    val useCount:Int,
    val pzList:MutableList<PreferentialPlusCountListEntity>,
)
