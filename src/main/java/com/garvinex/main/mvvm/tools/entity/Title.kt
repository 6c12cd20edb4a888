/*
 * Pairs an integer type with title text; both fields are mutable.
 */
package com.garvinex.main.mvvm.tools.entity

data class Title(
    var type: Int,
    var title:String
)
