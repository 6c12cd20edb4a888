/*
 * Mutable styling values for a divider row, defaulting to a height of 10 and a background color
 * taken from a resource.
 */
package com.garvinex.main.mvvm.tools.entity

import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.getResourceColor

data class DivideLine(
    var height: Float = 10f,
    var leftMargin: Float = 0f,
    var rightMargin: Float = 0f,
    var bgColor: Int = getResourceColor(R.color.color_F8F8F8),
    var whiteBgHeight: Float = 0f,
    var itemTopMargin: Float = 0f
)
