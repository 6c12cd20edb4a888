/*
 * Holds one gift entry for a list that supports multiple layouts, where the mutable btnType field
 * sets the layout code it reports.
 */
package com.garvinex.main.mvvm.order.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class Gifts(var btnType: Int, val defaultNum: Int
                 , val maxNum: Int, val minNum: Int, val name: String, val prizeConsume: Double,
                 val zpId: Int, var isChoose: Boolean, var chooseNum: Int
                 , var remainValue: Double, var mbImg: String, var isLastPos: Boolean, var customPropNum: Int,
                 var stockNum: Int, var addPrice: Double) : MultipleLayoutSupport {
    /**
     * Returns btnType unchanged, so any later reassignment of btnType changes the layout code this
     * item reports.
     */
    override fun getMultipleLayoutCode(): Int {
        return btnType
    }
}
