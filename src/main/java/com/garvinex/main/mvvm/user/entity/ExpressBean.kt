/*
 * Pairs an express number with a library id; the mutable isFirst and isLast flags default to
 * false.
 */
package com.garvinex.main.mvvm.user.entity

data class ExpressBean(
    val expressNo: String,
    val libraryId: Int,
    var isFirst: Boolean = false,
    var isLast: Boolean = false

)
