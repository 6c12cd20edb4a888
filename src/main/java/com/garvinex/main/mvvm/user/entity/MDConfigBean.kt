/*
 * Plain holder of a type id with its name, url and explanation text.
 */
package com.garvinex.main.mvvm.user.entity

data class MDConfigBean(
    val typeId: Int,
    val url: String,
    val typeName: String,
    val msgExplain: String
)
