package com.garvinex.main.mvvm.user.entity

/**
 * Other is non-null, so the remark bean must always be present when an instance is built.
 */
data class MarvelRecord(
    val Tableid: Int,
    val TableName: String,
    val OrderNum: String,
    val OrderCount: String,
    val CreateTime: String,
    val StateName: String,
    val GoodsStr: String,
    val PickUpType: Int,
    val Other: MarvelRecordRemarkBean,
)
