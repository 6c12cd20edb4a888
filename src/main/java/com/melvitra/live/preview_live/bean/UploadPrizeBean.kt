/*
 * Holds a prize's nullable image, name and price, and is Serializable for Java serialization.
 */
package com.melvitra.live.preview_live.bean

import java.io.Serializable

data class UploadPrizeBean(
        val prize_image:String?,
        val prize_name:String?,
        val prize_price:Double?
) : Serializable
