/*
 * Carries the outcome of creating an order: status and message, order identifiers, payment type,
 * balances used and user level. It extends LevelBean and implements Serializable, so it can be
 * stored or passed as a serialized object.
 */
package com.garvinex.main.mvvm.order.entity

import com.garvinex.main.mvvm.order.entity.comm.LevelBean
import java.io.Serializable

data class CreateOrderEntity(
        val state: Int,
        val msg: String,
        var orderNo: String?,
        var orderId: String,
        var payType:Int,//支付方式
        var isFullDeduction:Boolean,//商品是否余额全额支付
        var accountBalance:Double,//专享余额
        var mixedBalance:Double,//混合余额
        var useAccountBalance:Double,//使用专享余额
        var useMixedBalance:Double,//使用混合余额
        var orderPayPrice:Double,//订单支付金额
        var levelCode:Int,//用户等级
        var levelName:String,//等级名称
        val tipsTxt: String,
        val paySuccess: Boolean): LevelBean(), Serializable
