/*
 * Builds styled text in one SpannableStringBuilder: each append call records in start where its
 * piece begins, and each setter then covers the range from start to the current end with one span.
 * Setters therefore style only the last appended piece, and several setters stack on that same
 * piece. A setter called before any append, or after appending empty or null text, does nothing.
 * create hands out the live builder, so later calls on the same instance still change it.
 */
package com.garvinex.mvvmlib.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.garvinex.mvvmlib.app.MDApplication

/**
 * 富文本拼接：append 追加一段，随后的 setXxx 作用于最近追加的那一段，create 得到结果
 */
class SpanUtils {

    private val builder = SpannableStringBuilder()

    /**
     * Offset of the first character of the most recent piece; each append overwrites it, so
     * earlier pieces can no longer be styled.
     */
    private var start = 0

    fun append(text: CharSequence?): SpanUtils {
        start = builder.length
        builder.append(text ?: "")
        return this
    }

    /**
     * 追加一段文字并换行
     */
    fun appendLine(text: CharSequence?): SpanUtils {
        // start is taken before the text, so a later setter also covers the line break: after
        // "ab", appendLine("cd") sets start to 2, and a span then covers offsets 2 to 5.
        start = builder.length
        builder.append(text ?: "").append("\n")
        return this
    }

    /**
     * 追加宽度为 size(px) 的空白
     */
    fun appendSpace(size: Int): SpanUtils {
        start = builder.length
        // A single placeholder character whose whole width comes from SpaceSpan.
        builder.append(" ")
        builder.setSpan(SpaceSpan(size), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * 追加图片，底部对齐
     */
    fun appendImage(@DrawableRes resourceId: Int): SpanUtils {
        start = builder.length
        // The placeholder characters are not drawn as text; the ImageSpan over their whole range
        // shows the drawable in their place.
        builder.append("<img>")
        builder.setSpan(
            ImageSpan(MDApplication.appContext, resourceId), start, builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils {
        return setSpan(ForegroundColorSpan(color))
    }

    /**
     * @param isSp true 时 size 按 dp/sp 换算，否则为 px
     */
    fun setFontSize(size: Int, isSp: Boolean = false): SpanUtils {
        return setSpan(AbsoluteSizeSpan(size, isSp))
    }

    fun setBold(): SpanUtils {
        return setSpan(StyleSpan(Typeface.BOLD))
    }

    fun setStrikethrough(): SpanUtils {
        return setSpan(StrikethroughSpan())
    }

    fun setUnderline(): SpanUtils {
        return setSpan(UnderlineSpan())
    }

    fun create(): SpannableStringBuilder {
        return builder
    }

    private fun setSpan(span: Any): SpanUtils {
        // An empty range gets no span; EXCLUSIVE_EXCLUSIVE keeps text appended later out of this
        // span, so the next piece does not inherit the style.
        if (start < builder.length) {
            builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    private class SpaceSpan(private val width: Int) : ReplacementSpan() {

        /**
         * Returns the fixed pixel width whatever the paint, so the gap does not scale with the
         * text size.
         */
        override fun getSize(
            paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
        ): Int = width

        /**
         * Draws nothing, leaving a blank gap of the reported width.
         */
        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
        }
    }
}
