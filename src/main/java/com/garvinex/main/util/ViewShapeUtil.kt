/*
 * Builds a GradientDrawable background step by step and sets it on a view. The nested Builder owns
 * one drawable; each setter changes it and returns the Builder, so calls can be chained. show
 * assigns the drawable as the view's background and returns a ViewShapeUtil. Sizes are given in dp
 * and converted with dp2px, and colours are resource ids resolved through getResourceColor.
 */
package com.garvinex.main.util

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.getResourceColor

class ViewShapeUtil {
    class Builder {
        /**
         * Returned by show only; ViewShapeUtil itself holds no state.
         */
        private val viewShapeUtil = ViewShapeUtil()
        private var gradientDrawable: GradientDrawable? = GradientDrawable()

        fun setFillColor(fillColor: Int): Builder {
            gradientDrawable?.setColor(getResourceColor(fillColor))
            return this
        }

        /**
         * A dash width and gap of zero make the stroke a solid line.
         */
        fun setStrokeColor(strokeColor: Int, strokeWidth: Float): Builder {
            gradientDrawable?.setStroke(
                strokeWidth.dp2px(),
                getResourceColor(strokeColor),
                0.0f,
                0.0f
            )
            return this
        }

        fun setRadius(radius: Float): Builder {
            gradientDrawable?.cornerRadius = radius.dp2px().toFloat()
            return this
        }

        fun setAroundRadius(
            topLeftRadius: Float,
            topRightRadius: Float,
            bottomRightRadius: Float,
            bottomLeftRadius: Float
        ): Builder {

            // GradientDrawable expects an x and a y radius for each corner, in the order top-left,
            // top-right, bottom-right, bottom-left, so each value is written twice. For example, 8
            // dp on every corner fills all eight slots.
            gradientDrawable?.cornerRadii = floatArrayOf(
                topLeftRadius.dp2px().toFloat(),
                topLeftRadius.dp2px().toFloat(),
                topRightRadius.dp2px().toFloat(),
                topRightRadius.dp2px().toFloat(),
                bottomRightRadius.dp2px().toFloat(),
                bottomRightRadius.dp2px().toFloat(),
                bottomLeftRadius.dp2px().toFloat(),
                bottomLeftRadius.dp2px().toFloat()
            )
            return this
        }

        fun setDash(
            strokeWidth: Float,
            dashColor: Int,
            dashWidth: Float,
            dashGap: Float,
            shapeType: Int = GradientDrawable.LINE
        ): Builder {
            gradientDrawable?.setStroke(
                strokeWidth.dp2px(),
                getResourceColor(dashColor),
                dashWidth.dp2px().toFloat(),
                dashGap.dp2px().toFloat()
            )
            // The default LINE shape draws the dashed stroke as a horizontal line through the
            // centre rather than as an outline.
            gradientDrawable?.shape = shapeType
            return this
        }

        fun setShadow(
            orientation: GradientDrawable.Orientation,
            startColor: Int,
            endColor: Int
        ): Builder {
            // This replaces the whole drawable with a two-colour gradient, which drops any fill,
            // stroke or radii set earlier. Call it before the other setters.
            gradientDrawable = GradientDrawable(
                orientation,
                intArrayOf(getResourceColor(startColor), getResourceColor(endColor))
            )
            return this
        }

        fun show(tagView: View): ViewShapeUtil {
            tagView.background = gradientDrawable
            return viewShapeUtil
        }
    }
}
