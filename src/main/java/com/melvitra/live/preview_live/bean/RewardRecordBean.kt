package com.melvitra.live.preview_live.bean

/*礼物记录实体类*/
data class RewardRecordBean(
        val Headimage: String,
        val Name: String,
        val Time: String,
        val PrizeImage: String,
        val PrizeName: String,
        val PrizePirce: Double)
