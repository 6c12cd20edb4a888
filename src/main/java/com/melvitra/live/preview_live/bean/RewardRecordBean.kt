package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
/*礼物记录实体类*/
data class RewardRecordBean(
        @SerializedName("Headimage") val headimage: String,
        @SerializedName("Name") val name: String,
        @SerializedName("Time") val time: String,
        @SerializedName("PrizeImage") val prizeImage: String,
        @SerializedName("PrizeName") val prizeName: String,
        @SerializedName("PrizePirce") val prizePirce: Double)
