package com.garvinex.main.mvvm.tools.entity

/**
 * Plain holder of an id and a display name; being a data class, equality compares both fields.
 */
data class SearchItemBean(
    var Id:Int,
    var Name:String
)
