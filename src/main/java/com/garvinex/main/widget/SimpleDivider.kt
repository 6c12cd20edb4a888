/*
 * Reserves one pixel under each item except the last adapter item and paints that strip light
 * grey. The strip spans the list width minus its padding and the two margins. getItemOffsets and
 * onDraw both test the adapter position against itemCount - 1, so the reserved space and the
 * painted line match.
 */
package com.garvinex.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.mvvmlib.utils.dp2px

/**
 * A 1px line under every item but the last, inset by leftMargin and rightMargin (in dp).
 */
class SimpleDivider @JvmOverloads constructor(
    context: Context?,
    leftMargin: Int = 0,
    rightMargin: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * The margins are converted from dp to px once, when the decoration is created.
     */
    private val left = dp2px(leftMargin)
    private val right = dp2px(rightMargin)
    private val dividerHeight = 1
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter the count is 0, so no position passes position < -1 and no space is
        // reserved.
        val count = parent.adapter?.itemCount ?: 0
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        val l = parent.paddingLeft + left
        // Example: a 1080 px wide list with no padding and margins of 48 px after conversion draws
        // from x 48 to x 1032.
        val r = parent.width - parent.paddingRight - right
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            // The strip starts below the child's bottom margin, which is exactly where
            // getItemOffsets left the gap.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(l.toFloat(), top.toFloat(), r.toFloat(), (top + dividerHeight).toFloat(), paint)
        }
    }
}
