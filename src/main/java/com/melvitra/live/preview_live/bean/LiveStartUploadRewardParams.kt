package com.melvitra.live.preview_live.bean

/**
 * Both values are Strings, so Number and PrizeId are passed on as given, with no numeric check
 * here.
 */
data class LiveStartUploadRewardParams(
    val Number: String,
    val PrizeId: String
)
