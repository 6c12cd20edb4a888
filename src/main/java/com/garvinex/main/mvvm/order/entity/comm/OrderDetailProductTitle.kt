package com.garvinex.main.mvvm.order.entity.comm

/**
 * Header row for a product or gift group; titleName and count have no defaults, while countString,
 * when set, can carry styled text instead of the plain count.
 */
data class OrderDetailProductTitle(
    /**
     *   取餐方式（1到店自取 2快递自送）
     */
    val pickupType: Int = 0,
    /**
     *   标题(商品/赠品)
     */
    val titleName: String,
    /**
     *   商品 数量  （赠品 份数）
     */
    val count: Int,
    /**
     *   商品份数串
     */
    var countString: CharSequence? = null,
    /**
     *   显示门店限购时间
     */
    var showStoreLimitTime: Boolean = false,
    /**
     *   门店限购时间
     */
    var storeLimitTime: String = ""
) {
    /**
     *   type 即 pickupType，title 标题，titleCount 数量，isShowTips 是否显示门店限购时间，limitTime 限购时间
     */
    constructor(type: Int, title: String, titleCount: Int, isShowTips: Boolean = false, limitTime: String = "") :
            this(type, title, titleCount, null, isShowTips, limitTime)
}
