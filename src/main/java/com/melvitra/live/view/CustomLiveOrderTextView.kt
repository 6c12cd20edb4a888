/*
 * Shows two adjoining labels, a left caption and right content, styled together as one bordered
 * pill. Callers chain left() and right() to store colours and text, then call build(), which alone
 * applies them to the two TextViews, so changes made after build need another build call.
 */
package com.melvitra.live.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melvitra.live.preview_live.extensions.getCompatColor
import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.dp2px

/**
 * 自定义直播间的显示订单的控件
 */
class CustomLiveOrderTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    private val defaultColor = getCompatColor(R.color.color_FFFFFF)

    private var mLeftStatus: CustomShapeStatus =
        CustomShapeStatus(defaultColor, defaultColor, defaultColor, "")
    private var mRightStatus: CustomShapeStatus =
        CustomShapeStatus(defaultColor, defaultColor, defaultColor, "")

    /**
     * Must stay above the findViewById properties, because Kotlin runs initializers in declaration
     * order and the lookups need the inflated layout.
     */
    init {
        View.inflate(context, R.layout.custom_liveorder_bg_text, this)
    }

    private var mLeftText: TextView? = findViewById(R.id.mCustomLiveOrderLabel1)

    private var mRightText: TextView? = findViewById(R.id.mCustomLiveOrderContent1)

    fun left(status: CustomShapeStatus): CustomLiveOrderTextView {
        mLeftStatus = status
        return this
    }

    fun right(status: CustomShapeStatus): CustomLiveOrderTextView {
        mRightStatus = status
        return this
    }

    fun build() {
        mLeftText?.background = buildShape(mLeftStatus)
        // The right side gets rounded right corners, so the two backgrounds meet flush in the
        // middle.
        mRightText?.background = buildShape(mRightStatus, false)
        mLeftText?.setTextColor(mLeftStatus.textColor)
        mRightText?.setTextColor(mRightStatus.textColor)
        mLeftText?.text = mLeftStatus.text
        mRightText?.text = mRightStatus.text
    }

    private fun buildShape(status: CustomShapeStatus, isLeft: Boolean = true): Drawable {
        return GradientDrawable().apply {
            setColor(status.bgColor)
            // Half-dp border width converted to pixels by dp2px.
            setStroke(dp2px(0.5f), status.strokeColor)
            if (isLeft) cornerRadii = getCornerRadii(3f, 0f, 3f, 0f) else cornerRadii =
                getCornerRadii(0f, 3f, 0f, 3f)

            shape = GradientDrawable.RECTANGLE
        }

    }

    /**
     * @param leftTop 左上 dp
     * @param rightTop 右上 dp
     * @param leftBottom 左下 dp
     * @param rightBottom 右下 dp
     */
    private fun getCornerRadii(
        leftTop: Float,
        rightTop: Float,
        leftBottom: Float,
        rightBottom: Float
    ): FloatArray {
        // GradientDrawable expects x/y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left, so rightBottom is placed before leftBottom. For the left
        // side, (3,0,3,0) rounds only the two left corners by 3dp.
        return floatArrayOf(
            dp2px(leftTop).toFloat(),
            dp2px(leftTop).toFloat(),
            dp2px(rightTop).toFloat(),
            dp2px(rightTop).toFloat(),
            dp2px(rightBottom).toFloat(),
            dp2px(rightBottom).toFloat(),
            dp2px(leftBottom).toFloat(),
            dp2px(leftBottom).toFloat()
        )
    }

    /**
     * Mutable holder for one side's colours and text; build() reads it at the moment it is called.
     */
    class CustomShapeStatus(
        var bgColor: Int,
        var strokeColor: Int,
        var textColor: Int,
        var text: CharSequence
    )
}
