/*
 * Downloads the sender avatar and the gift image when their sources are non-empty, decodes each
 * downloaded file into a Bitmap, and writes the barrage spannable built from sendName, giftName
 * and both bitmaps into builder. Each download is awaited right after it starts, so they run one
 * after the other. A missing source leaves its bitmap null.
 */
package com.melvitra.live.preview_live.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import com.melvitra.live.view.gift.bean.GiftBarrageBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class BuildSpannableTextLambda(val userAvatar:String?, val obj:GiftBarrageBean, val builder:Ref.ObjectRef<SpannableStringBuilder?>, val sendName:Ref.ObjectRef<String>, val giftName:String) {

    suspend operator fun invoke(scope: CoroutineScope) {
        var senderBitmap: Bitmap? = null
        var giftBitmap: Bitmap? = null
        if (!userAvatar.isNullOrEmpty()) {
            val deferredBitmap = scope.async {
                AvatarDownloadLambda(userAvatar)()
            }
            // BitmapFactory.decodeFile returns null for an undecodable file, so senderBitmap can
            // still be null here.
            senderBitmap = BitmapFactory.decodeFile(deferredBitmap.await().path)
        }
        if (!obj.giftImg.isNullOrEmpty()) {
            val deferredBitmap = scope.async {
                GiftImageDownloadLambda(obj)()
            }
            giftBitmap = BitmapFactory.decodeFile(deferredBitmap.await().path)
            builder.element = LiveUtil.buildSpannableString(sendName.element,giftName , senderBitmap, giftBitmap)
        } else {
            // Same call as the other branch, with giftBitmap left null.
            builder.element = LiveUtil.buildSpannableString(sendName.element, giftName, senderBitmap, giftBitmap)
        }
    }

}
