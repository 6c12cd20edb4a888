package com.melvitra.live.preview_live.bean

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

    val Type: Int, //布局类型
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

    val HasInventory: Boolean = false,//是否有库存
    var isExpand:Boolean = false,//配置单是否展开
    var Intervals:Long = 0,//间隔

    var SwellMultiple:Int? = null,//订单隐藏倍数
    var SwellMoney:Double?=null, //订单隐藏金额
    var Commission:Double = 0.0, //佣金
    var Sort:Int = 0, //排序值


    val AllHot: List<LiveItemOrderHotBean>? = null,
    val AllMark:List<LiveItemOrderPlusBean>?=null,
    val AllFull:List<LiveItemOrderFullBean>?=null,
    val AllAdd:List<LiveItemOrderFullAddBean>?=null,
    val AllStart:List<LiveItemNewAddBean>?= null

    ):Serializable, MultipleLayoutSupport {
    /**
     * Type doubles as the multi-layout code, so rows with different Type values can use different
     * layouts.
     */
    override fun getMultipleLayoutCode(): Int =Type


    /**
     * Equality rests on id alone: orders with the same id are equal even when prices, localChecked
     * or multiple differ, and all orders with a null id equal each other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LiveOrderBean

        if (id != other.id) return false

        return true
    }

    /**
     * Kept in step with equals: a null id hashes to 0, the same as an id of 0. Mutable fields are
     * left out, so toggling them keeps the hash stable.
     */
    override fun hashCode(): Int {
        return id ?: 0
    }

    override fun toString(): String {
        return "LiveOrderBean(MarkupCost=$MarkupCost, MarkupData=$MarkupData, MarkupMoney=$MarkupMoney, FullGiftMoney=$FullGiftMoney, Type=$Type, activitytype=$activitytype, actualprice=$actualprice, couponprice=$couponprice, describe=$describe, goodsList=$goodsList, id=$id, code=$code, isenterprise=$isenterprise, soldNum=$soldNum, totalprice=$totalprice, isRecommend=$isRecommend, duration=$duration, localChecked=$localChecked, multiple=$multiple, isCheck=$isCheck, HasInventory=$HasInventory, isExpand=$isExpand, Intervals=$Intervals, SwellMultiple=$SwellMultiple, SwellMoney=$SwellMoney, Commission=$Commission, Sort=$Sort, AllHot=$AllHot, AllMark=$AllMark, AllFull=$AllFull, AllAdd=$AllAdd, AllStart=$AllStart)"
    }


}
