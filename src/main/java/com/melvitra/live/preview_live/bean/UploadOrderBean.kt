/*
 * Describes one goods item for upload. Gson uses the keys GoodsId, Intervals and Sort for three
 * fields and the Kotlin names for the rest.
 */
package com.melvitra.live.preview_live.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only Type must be non-null. State defaults to 1 and isCheck to 0, while the other optional
 * fields stay null.
 */
data class UploadOrderBean(
        @SerializedName("GoodsId") val goodsId: Int?,
        val IsRecommend: Int?,
        val Type: Int,
        var State:Int = 1,
        var multiple:Int? = null,
        var isCheck:Int = 0,
        var duration:String? = null,
        @SerializedName("Intervals") var intervals:Long? = null,
        @SerializedName("Sort") var sort:Int? = null            // 排序
) : Serializable
