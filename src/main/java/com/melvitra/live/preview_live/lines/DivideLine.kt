/*
 * Holds a divider line's height, side margins, background colour and white-background height,
 * defaulting to a height of 10 with no margins.
 */
package com.melvitra.live.preview_live.lines

import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.getResourceColor

data class DivideLine(
    var height: Float = 10f,
    var leftMargin: Float = 0f,
    var rightMargin: Float = 0f,
    var bgColor: Int = getResourceColor(R.color.color_F8F8F8),
    var whiteBgHeight: Float = 0f
)
