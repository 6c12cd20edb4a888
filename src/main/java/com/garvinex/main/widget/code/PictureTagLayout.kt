package com.garvinex.main.widget.code

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.mvvmlib.utils.dp2px

/**
 * Click-the-words picture code: the challenge image is this layout's background; each tap puts a
 * numbered mark on the picture and posts all taps so far, as "x,y|x,y" in the image's own pixels,
 * on "refreshImageSelectCode".
 */
class PictureTagLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val points = mutableListOf<String>()

    /**
     * Starts a new challenge: the taps are forgotten and, for a resId other than 0, that image is
     * set as the picture.
     */
    fun setImage(context: Context, resId: Int) {
        points.clear()
        if (resId != 0) {
            background = context.getDrawable(resId)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) return true
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(event)
        val bg = background
        val scaleX = if (bg != null && bg.intrinsicWidth > 0 && width > 0) bg.intrinsicWidth.toFloat() / width else 1f
        val scaleY = if (bg != null && bg.intrinsicHeight > 0 && height > 0) bg.intrinsicHeight.toFloat() / height else 1f
        points.add("${(event.x * scaleX).toInt()},${(event.y * scaleY).toInt()}")
        addTag(event.x, event.y, points.size)
        LiveEventBus.get("refreshImageSelectCode", String::class.java).post(points.joinToString("|"))
        return true
    }

    private fun addTag(x: Float, y: Float, number: Int) {
        val size = dp2px(20f)
        val tag = TextView(context).apply {
            text = number.toString()
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 12f
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#FF5A5F"))
            }
        }
        val params = LayoutParams(size, size)
        params.leftMargin = (x - size / 2).toInt().coerceAtLeast(0)
        params.topMargin = (y - size / 2).toInt().coerceAtLeast(0)
        addView(tag, params)
    }
}
