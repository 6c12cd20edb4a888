/*
 * Holds Lamount as a Double and Lnumber as an Int; both are required and mutable.
 */
package com.melvitra.live.preview_live.bean

data class UploadGiftBean(
        var Lamount:Double,
        var Lnumber:Int
)
