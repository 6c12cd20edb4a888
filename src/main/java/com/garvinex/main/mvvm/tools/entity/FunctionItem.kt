/*
 * Pairs an Int image value with a title; equality compares both.
 */
package com.garvinex.main.mvvm.tools.entity

data class FunctionItem(
    var imgUrl: Int,
    var title: String
)
