/*
 * A photo slot for an identity verification screen, built as a FrameLayout over an inflated
 * layout. Its hint text comes from the XML attribute customHintStr, and taps on changeBusiness are
 * passed to the callback stored by setTakePhotoClick. displayImage shows or hides the card image
 * depending on whether a URL is present, and displayByStatus enables or disables the tap target
 * from a status code.
 */
package com.garvinex.main.mvvm.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.utils.ImageUtil

/**
 * 实名认证画面，拍照展示的View
 */

class CertificationTakeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Starts as a no-op, so a tap before setTakePhotoClick is called does nothing.
     */
    private var mBlock: () -> Unit = {}

    init {
        inflate(context, R.layout.certification_take_view, this)

        findViewById<View>(R.id.changeBusiness).filterFasterClick(this)

        // If customHintStr is not set in XML, getString returns null and the TextView shows no
        // text; the typed array is recycled once the value is read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CertificationTakeView)
        val shellBadge = array.getString(R.styleable.CertificationTakeView_customHintStr)
        findViewById<TextView>(R.id.tv01).text = shellBadge
        array.recycle()
    }

    fun setTakePhotoClick(block: () -> Unit) {
        mBlock = block
    }

    fun displayImage(url: String?, context: Context) {
        // A null or empty URL hides the image view instead of loading it.
        if (url.isNullOrEmpty()) {
            goneViews(findViewById<ImageView>(R.id.iv_cardFront))
        } else {
            showViews(findViewById<ImageView>(R.id.iv_cardFront))
            ImageUtil.showImageWithCorner(context, url, findViewById<ImageView>(R.id.iv_cardFront))
        }
    }

    fun displayByStatus(state: Int) {
        // Only states 0, 2 and 4 keep the tap target enabled; any other value, such as 1 or 3,
        // disables it.
        when (state) {
            0 -> findViewById<View>(R.id.changeBusiness).isEnabled = true
            2, 4 -> findViewById<View>(R.id.changeBusiness).isEnabled =
                true
            else -> findViewById<View>(R.id.changeBusiness).isEnabled = false
        }
    }

    override fun onClick(v: View?) {
        // Clicks from any view other than changeBusiness are ignored.
        when (v?.id) {
            R.id.changeBusiness -> mBlock()
        }
    }
}
