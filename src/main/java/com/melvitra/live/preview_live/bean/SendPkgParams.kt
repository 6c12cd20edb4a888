package com.melvitra.live.preview_live.bean

/**
 * Every field defaults to null, so callers set only the parameters a given send needs.
 */
class SendPkgParams(
        var id: Int? = null,
        var Category: Int? = null,
        var Type: Int? = null,
        var Amount: Double? = null,
        var Number: Int? = null,
        var password: String? = null,
        var GiftL: String? = null
)
