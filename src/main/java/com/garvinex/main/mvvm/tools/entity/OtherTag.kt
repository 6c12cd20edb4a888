/*
 * Wraps a mutable list of OtherTagItem entries under functionList.
 */
package com.garvinex.main.mvvm.tools.entity

data class OtherTag(
    var functionList: MutableList<OtherTagItem>
)
