package com.garvinex.main.mvvm.main.entity

/**
 * One dictionary entry (a phone region, a nation or an address area): the text shown and the
 * value sent. status marks the row picked in the area pickers. The wheel pickers show toString().
 */
open class DicEntity(
    var text: String? = null,
    var value: String? = null
) {
    var status: Boolean = false

    override fun toString(): String = text ?: ""
}
