/*
 * Both fields are var, so they can be reassigned after creation, and prizeName may be null.
 */
package com.garvinex.main.mvvm.order.entity

data class Prizes (  /*奖品名称*/
    var prizeName: String?,    /*数量*/
    var count: Int)
