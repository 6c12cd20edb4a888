/*
 * Holds two mutable integers, last and next, which QuesAnswerDetail carries as nextData.
 */
package com.garvinex.main.mvvm.tools.entity

data class NextData(
    var last: Int,
    var next: Int
)
