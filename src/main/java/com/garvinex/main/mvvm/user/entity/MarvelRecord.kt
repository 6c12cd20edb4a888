/*
 * Describes one order record, with its table, order number, state and goods text mapped from
 * capitalised JSON keys, and parses the nested Other object into MarvelRecordRemarkBean.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/**
 * OrderCount is kept as a String rather than a number, and PickUpType is an Int here.
 */
data class MarvelRecord(
    @SerializedName("Tableid") val tableid: Int,
    @SerializedName("TableName") val tableName: String,
    @SerializedName("OrderNum") val orderNum: String,
    @SerializedName("OrderCount") val orderCount: String,
    @SerializedName("CreateTime") val createTime: String,
    @SerializedName("StateName") val stateName: String,
    @SerializedName("GoodsStr") val goodsStr: String,
    @SerializedName("PickUpType") val pickUpType: Int,
    @SerializedName("Other") val other: MarvelRecordRemarkBean,
)
