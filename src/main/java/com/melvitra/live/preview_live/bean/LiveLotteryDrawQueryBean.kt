package com.melvitra.live.preview_live.bean

/**
 * A prize of a running live; count is the number the anchor chooses to give out.
 */
data class LiveLotteryDrawQueryBean(
    var id: Int = 0,
    var prize_name: String? = null,
    var prize_price: Double? = null,
    var prize_image: String? = null,
    var count: Int = 0,
    var type: Int = 0
)
