package com.garvinex.main.mvvm.user.entity

/**
 * PickupType here is a String, unlike the Int PickUpType on MarvelRecord.
 */
data class MarvelRecordRemarkBean(
    val PickupType: String,
    val Symbol: String,
    val Remark: String
)
