package com.melvitra.live.preview_live.bean

/**
 * Holds two counts, GrabNumber and Number, keyed by SendId.
 */
data class SendedRedpkgCountBean(
        val GrabNumber: Int,
        val Number: Int,
        val SendId: Int)
