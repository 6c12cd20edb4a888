package com.melvitra.live.preview_live.bean

/**
 * Money and Time are kept as strings, not parsed numbers or dates.
 */
data class RedpkgRecordBean(
        val Category: String,
        val Headimage: String,
        val Money: String,
        val Name: String,
        val Time: String)
