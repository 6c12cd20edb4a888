/*
 * Carries one live-stream order as Gson parses it, with @SerializedName mapping the capitalized
 * JSON keys onto lower-case properties, plus mutable fields for list UI state such as
 * localChecked, multiple and isExpand. It implements MultipleLayoutSupport so a multi-layout
 * adapter can choose each row's layout from the order's type. Identity is reduced to id alone, so
 * copies that differ in prices or UI state still count as the same order.
 */
package com.melvitra.live.preview_live.bean

import com.google.gson.annotations.SerializedName
import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport
import java.io.Serializable

/**
 * 直播订单
 */
 data class LiveOrderBean (

    val MarkupCost: Double? = null,
    val MarkupData: List<Any>? = null,
    val MarkupMoney: Double? = null,//总额外加价
    val FullGiftMoney: Double? = null,//满赠加价总金额

    @SerializedName("Type") val type: Int, //布局类型
    val activitytype: Int? = null,
    val actualprice: Double? = null,
    val couponprice: Double? = null,
    val describe: String? = null,
    var goodsList: List<LiveItemOrderBean>?=null,
    val id: Int? = null,
    val code: String? = null,
    val isenterprise: Int? = null,
    val soldNum: Int? = null,
    val totalprice: Double? = null,
    var isRecommend: Int? = 0,
    var duration :String? = null,
    var localChecked:Boolean = false,//记录选中的状态
    var multiple:Int = 0,//订单倍数

    var isCheck: Int = 0,//是否正在预购

    @SerializedName("HasInventory") val hasInventory: Boolean = false,//是否有库存
    var isExpand:Boolean = false,//配置单是否展开
    @SerializedName("Intervals") var intervals:Long = 0,//间隔

    @SerializedName("SwellMultiple") var swellMultiple:Int? = null,//订单隐藏倍数
    @SerializedName("SwellMoney") var swellMoney:Double?=null, //订单隐藏金额
    @SerializedName("Commission") var commission:Double = 0.0, //佣金
    @SerializedName("Sort") var sort:Int = 0, //排序值


    @SerializedName("AllHot") val allHot: List<LiveItemOrderHotBean>? = null,
    @SerializedName("AllMark") val allMark:List<LiveItemOrderPlusBean>?=null,
    @SerializedName("AllFull") val allFull:List<LiveItemOrderFullBean>?=null,
    @SerializedName("AllAdd") val allAdd:List<LiveItemOrderFullAddBean>?=null,
    @SerializedName("AllStart") val allStart:List<LiveItemNewAddBean>?= null

    ):Serializable, MultipleLayoutSupport {
    // The layout code is the raw JSON "Type" value, so orders with different Type values get
    // different row layouts.
    override fun getMultipleLayoutCode(): Int =type


    // Replaces the data-class equality: only id is compared, so two orders with the same id but
    // different prices, lists or checked state are equal, and two orders that both have a null id
    // are equal too.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // other?.javaClass is null for a null argument, so this one check rejects both null and
        // subclasses.
        if (javaClass != other?.javaClass) return false

        other as LiveOrderBean

        if (id != other.id) return false

        return true
    }

    // Kept consistent with equals by hashing only id; a null id hashes to 0, the same bucket as an
    // id of 0.
    override fun hashCode(): Int {
        return id ?: 0
    }

    // Covers every constructor property, labelling annotated ones with their JSON key names, for
    // example Type and HasInventory.
    override fun toString(): String {
        return "LiveOrderBean(MarkupCost=$MarkupCost, MarkupData=$MarkupData, MarkupMoney=$MarkupMoney, FullGiftMoney=$FullGiftMoney, Type=$type, activitytype=$activitytype, actualprice=$actualprice, couponprice=$couponprice, describe=$describe, goodsList=$goodsList, id=$id, code=$code, isenterprise=$isenterprise, soldNum=$soldNum, totalprice=$totalprice, isRecommend=$isRecommend, duration=$duration, localChecked=$localChecked, multiple=$multiple, isCheck=$isCheck, HasInventory=$hasInventory, isExpand=$isExpand, Intervals=$intervals, SwellMultiple=$swellMultiple, SwellMoney=$swellMoney, Commission=$commission, Sort=$sort, AllHot=$allHot, AllMark=$allMark, AllFull=$allFull, AllAdd=$allAdd, AllStart=$allStart)"
    }


}
