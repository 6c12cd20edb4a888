/*
 * Immutable pair of an Int type and a String title.
 */
package com.garvinex.main.mvvm.mall.entity

data class FragmentTitleEntity(
    val type:Int,
    val title:String
)
