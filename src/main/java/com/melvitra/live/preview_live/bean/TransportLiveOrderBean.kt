/*
 * Holds nullable orderType, isRecommend and update_product_content, each defaulting to null.
 */
package com.melvitra.live.preview_live.bean

data class TransportLiveOrderBean(

        var orderType:Int? = null,
        var isRecommend:Int? = null,          // 商品是否强推
        var update_product_content:String? = null
)
