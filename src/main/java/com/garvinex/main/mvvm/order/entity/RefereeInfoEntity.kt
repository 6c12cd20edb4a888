/*
 * Holds a response state code, message and mutable list of RefereeInfo records.
 */
package com.garvinex.main.mvvm.order.entity

data class RefereeInfoEntity(val state: Int, val msg: String, val list: MutableList<RefereeInfo>)
