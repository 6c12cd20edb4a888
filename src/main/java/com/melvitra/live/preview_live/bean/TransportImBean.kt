/*
 * Gson-mapped payload of a custom IM message, with live_type defaulting to the NORMAL_MSG value of
 * CustomImMsgTypeEnum.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can
 * use; keys missing from the JSON then keep these defaults instead of null. The inventory field
 * reads the JSON key Inventory.
 */
data class TransportImBean(
    var live_type: Int = CustomImMsgTypeEnum.NORMAL_MSG.value,

    var content: String? = null,
    var grade: String? = null,
    var isController: Boolean = false,
    //是否主播
    var iszhubo: Boolean? = null,
    var money: String? = null,
    var nicheng: String? = null,
    var photo: String? = null,
    var zannum: Int? = null,

    var piciid: String? = null,
    var isFirst : Boolean = false,
    var totalPopular: Int = 0,
    var type:Int = 0,
    //订单信息
    var liveOrderBean: TransportLiveOrderBean? = null,
    var fair_userid: Int? = null,
    var liveid:Int? = null,
    //商品库存
    @SerializedName("Inventory") var inventory:Int? = null,
    var goodsData:String? = null,
)
