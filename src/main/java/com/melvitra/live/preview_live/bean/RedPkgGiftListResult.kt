package com.melvitra.live.preview_live.bean

/**
 * Only chooseCount is mutable, so a selection count can change without rebuilding the item.
 */
data class RedPkgGiftListResult(
        val ExpiredDays: Int,
        val Id: Int,
        val Money: Double,
        val ShopName: String, var chooseCount: Int)
