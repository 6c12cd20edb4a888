/*
 * Adapts the photo library's result callback, with nullable parameters, to a single-Uri lambda:
 * success passes the first Uri to call, and other outcomes are ignored.
 */
package com.melvitra.live.preview_live.util

import android.net.Uri
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult

class CameraTakePhotoResult(val call:(Uri)->Unit):ITakePhotoResult{
    override fun takeFailure(ex: TakeException?) {

    }

    override fun takeCancel() {

    }

    override fun takeSuccess(uriList: MutableList<Uri>?) {
        // A null or empty list throws here.
        call(uriList!![0])
    }

}
