package com.garvinex.main.mvvm.tools.entity

/**
 * Id and Name are mutable and both count toward equality and hashCode.
 */
data class OtherTagItem(
    var Id: Int,
    var Name: String
)
