package com.melvitra.live.preview_live.bean

import java.io.Serializable

/**
 * Serializable so it can be passed between components; State defaults to 1 and isCheck to 0 when
 * omitted.
 */
data class UploadOrderBean(
        val GoodsId: Int?,
        val IsRecommend: Int?,
        val Type: Int,
        var State:Int = 1,
        var multiple:Int? = null,
        var isCheck:Int = 0,
        var duration:String? = null,
        var Intervals:Long? = null,
        var Sort:Int? = null            // 排序
) : Serializable
