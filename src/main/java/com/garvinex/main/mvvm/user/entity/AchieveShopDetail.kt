package com.garvinex.main.mvvm.user.entity

/**
 * subList entries are AchieveBoard, so each member can be passed on through a Parcel.
 */
data class AchieveShopDetail(
    val teamPerf: String,//总业绩
    val income: String,//店铺收益
    val personalPerf: String,//个人业绩
    val subList: List<AchieveBoard>//店铺团队成员列表
)
