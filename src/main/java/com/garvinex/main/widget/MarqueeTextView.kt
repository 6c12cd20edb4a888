package com.garvinex.main.widget

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that shows the entries of [setList] in turn, the next one every few seconds
 * (HomeFragment's follow-head line: the user count first, then each new user's name).
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var entries: List<Spanned> = emptyList()
    private var index = 0
    private val next = Runnable { show(index + 1) }

    fun setList(list: List<Spanned>) {
        entries = list
        show(0)
    }

    private fun show(i: Int) {
        removeCallbacks(next)
        if (entries.isEmpty()) {
            text = ""
            return
        }
        index = i % entries.size
        text = entries[index]
        if (entries.size > 1) postDelayed(next, 3000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
