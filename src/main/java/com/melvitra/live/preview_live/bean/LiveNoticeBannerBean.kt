package com.melvitra.live.preview_live.bean

import android.net.Uri
import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

/**
 * A banner picture of a notice: a local picked image (url) or an uploaded one (netUrl); type 1 is
 * the add button, type 2 a picture.
 */
data class LiveNoticeBannerBean(
    var url: Uri? = null,
    var type: Int = 2,
    var netUrl: String? = null
) : MultipleLayoutSupport {
    override fun getMultipleLayoutCode(): Int = type
}
