/*
 * Holds the nested Other object of a MarvelRecord.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/**
 * PickupType is a String here, unlike the Int PickUpType on MarvelRecord.
 */
data class MarvelRecordRemarkBean(
    @SerializedName("PickupType") val pickupType: String,
    @SerializedName("Symbol") val symbol: String,
    @SerializedName("Remark") val remark: String
)
