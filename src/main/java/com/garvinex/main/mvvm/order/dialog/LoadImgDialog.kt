/*
 * A dialog that shows one image with a close button and a tap callback. The image source is the
 * newInstance argument string. If the string starts with the JPEG base64 data prefix, it is
 * converted to a bitmap; otherwise Glide loads it as a URL. setImageResId and setImageBlock must
 * be called before initEventAndData runs, because both values are read there.
 */
package com.garvinex.main.mvvm.order.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.util.getCornerOptions
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.Utils

class LoadImgDialog : SimpleDialog(), View.OnClickListener {
    private var imageBlock: () -> Unit = {}

    private val imgUrl: String by lazy {
        // Falls back to an empty string when there are no arguments or no imgUrl key.
        arguments?.getString("imgUrl") ?: ""
    }
    private var imgRes: Int = 0

    override fun getLayoutId(): Int = R.layout.dialog_place_gift

    override fun initEventAndData() {
        requireView().findViewById<ImageView>(R.id.place_close).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.place_order_img).setOnClickListener(View.OnClickListener {
            imageBlock.invoke()
        })
        Glide.with(this)
            .load(if (isBase64Img()) {
                Utils.stringtoBitmap(imgUrl)
            } else {
                imgUrl
            })
            .apply(getCornerOptions(6.toFloat()))
            .into(requireView().findViewById<ImageView>(R.id.place_order_img))
        // A non-zero resource takes priority: clearing the Glide request stops it from later
        // overwriting the resource image.
        if (imgRes != 0) {
            Glide.with(this).clear(requireView().findViewById<ImageView>(R.id.place_order_img))
            requireView().findViewById<ImageView>(R.id.place_order_img).setImageResource(imgRes)
        }
    }

    init {
        margin = 30
    }

    companion object {
        fun newInstance(imgUrl: String): LoadImgDialog {
            val args = Bundle()
            args.putString("imgUrl", imgUrl)
            val fragment = LoadImgDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun setImageResId(resId: Int): LoadImgDialog {
        imgRes = resId
        return this
    }

    fun setImageBlock(block: () -> Unit) {
        imageBlock = block
    }

    /**
     * Only place_close is registered with this listener, so this handler only closes the dialog.
     */
    override fun onClick(v: View) {
        dismiss()
    }

    private fun isBase64Img(): Boolean = imgUrl.startsWith("data:image/jpeg;base64,")
}
