/*
 * Provides a FrameLayout, inflated from certification_take_view, that shows a hint from the
 * customHintStr XML attribute and an optional rounded image. It gates a changeBusiness button
 * whose clicks run a block set by the caller. The changeBusiness view is passed to
 * filterFasterClick with this view as the listener. displayByStatus decides whether that button is
 * enabled, and onClick forwards its clicks to the block.
 */
package com.garvinex.main.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews

class CertificationTakeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    View.OnClickListener {

    /**
     * Starts as a no-op, so a click before setTakePhotoClick is called does nothing.
     */
    private var mBlock: (() -> Unit) = {}

    init {
        inflate(context, R.layout.certification_take_view, this)
        findViewById<View>(R.id.changeBusiness).filterFasterClick(this)
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CertificationTakeView)
        // Is null when the attribute is not set in XML, which leaves tv01 empty.
        val customHintStr = typedArray.getString(R.styleable.CertificationTakeView_customHintStr)
        findViewById<TextView>(R.id.tv01).text=customHintStr
        // Must run after the last read from typedArray, because a recycled TypedArray must not be
        // read again.
        typedArray.recycle()
    }

    fun setTakePhotoClick(block: () -> Unit) {
        mBlock = block
    }

    /**
     * A null or empty url hides iv_cardFront. Any other url shows the view and loads the image
     * into it using the supplied context.
     */
    fun displayImage(url: String?, context: Context) {
        if (url.isNullOrEmpty()) {
            goneViews(findViewById(R.id.iv_cardFront))
        } else {
            showViews(findViewById(R.id.iv_cardFront))
            ImageUtil.showImageWithCorner(
                context, url, findViewById(R.id.iv_cardFront)
            )
        }
    }

    /**
     * States 0, 2 and 4 enable changeBusiness, and every other state disables it. For example,
     * state 1 or 3 turns it off, and a disabled view does not fire its click.
     */
    fun displayByStatus(state: Int) {
        when (state) {
            0 -> {
                findViewById<View>(R.id.changeBusiness).isEnabled = true
            }
            2, 4 -> {
                findViewById<View>(R.id.changeBusiness).isEnabled = true
            }
            else -> {
                findViewById<View>(R.id.changeBusiness).isEnabled = false
            }
        }
    }

    /**
     * Reacts only to changeBusiness. Any other id, or a null view, is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.changeBusiness -> {
                mBlock()
            }
        }
    }


}
