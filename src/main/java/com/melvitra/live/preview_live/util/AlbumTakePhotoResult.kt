/*
 * Adapts the photo library's result callback to a single-Uri lambda: success passes the first
 * returned Uri to call, and failure and cancel are ignored.
 */
package com.melvitra.live.preview_live.util

import android.net.Uri
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult

class AlbumTakePhotoResult(private val call: (Uri) -> Unit) : ITakePhotoResult {
    override fun takeFailure(ex: TakeException) {

    }

    override fun takeCancel() {

    }

    override fun takeSuccess(uriList: MutableList<Uri>) {
        // An empty list throws IndexOutOfBoundsException here.
        call(uriList[0])
    }
}
