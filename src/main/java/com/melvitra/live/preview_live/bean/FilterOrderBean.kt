/*
 * Pairs a filter type code with an optional id.
 */
package com.melvitra.live.preview_live.bean

data class FilterOrderBean(
    var Type: Int,
    var id: Int?
)
