package com.melvitra.video.banner.bean

import android.view.View

/**
 * One banner page: the picture the image loaders show (superPicUrl), whether the page is a video,
 * and for pages with their own buttons the page type and click listener.
 * Entities extend it through the no-arg constructor, so they can be handed to the banner directly.
 */
open class BannerBean() {
    var isVideo: Boolean = false
    var superPicUrl: String? = null
    var type: Int = 0

    /** Not carried by Gson (the page's screen is the listener). */
    @Transient
    var listener: View.OnClickListener? = null

    constructor(isVideo: Boolean, superPicUrl: String?) : this() {
        this.isVideo = isVideo
        this.superPicUrl = superPicUrl
    }

    constructor(type: Int, superPicUrl: String?, listener: View.OnClickListener?) : this() {
        this.type = type
        this.superPicUrl = superPicUrl
        this.listener = listener
    }
}
