/*
 * Carries one order's data as a Serializable data class, so instances can go through
 * Serializable-based storage or transport.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

import java.io.Serializable

/**
 * goodList and goodsList are both nullable lists of ChatSelectOrderSubBean, so readers must check
 * each one for null; businessID is the only var and can be reassigned after construction.
 */
data class ChatSelectOrderBean(
    val FullGiftData: List<Any>,
    val MarkupData: List<Any>,
    val buy_number: Int,
    val buy_numberStr: String,
    val code: String,
    val creattime: String,
    val disgood_price: Int,
    val goodList: List<ChatSelectOrderSubBean>?,
    val goodsList: List<ChatSelectOrderSubBean>?,
    val goodType: Int,
    val good_count: Int,
    val good_price: Int,
    val headimg: Any,
    val id: String,
    val isenterprise: Int,
    val templatetitle: Any,
    var businessID: String,
    val orderNo: String,
    val orderTime: String,
    val orderAmount: Double,
    val stateStr: String
) : Serializable {
    }
