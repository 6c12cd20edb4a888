/*
 * Uploads local images as Base64 JPEG strings and collects the values the server returns.
 * uploadImages launches one coroutine per Uri on the IO dispatcher, awaits them in input order,
 * drops empty results and passes the rest to completeCall. uploadSinglePicSync scales a picture
 * with PictureCompressUtil.ratio against half the screen size, encodes it and posts it through
 * LiveRepository. Any failure becomes an empty result.
 */
package com.melvitra.live.preview_live.util

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.melvitra.live.preview_live.http.LiveRepository
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.liteav.demo.common.utils.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.ByteArrayOutputStream
import java.util.LinkedList

object LiveUploadUtil {
    /**
     *
     * @param completeCall  Unit 回调
     * @param singleSuccessCall 回调  单张图片上传成功之后
     */
    fun uploadImages(
        activity: FragmentActivity,
        scope: BaseViewModel,
        originalPaths: LinkedList<Uri>,
        completeCall: (List<String>) -> Unit = {},
        singleSuccessCall: () -> Unit = {},
    ) {
        // For an empty input, completeCall runs at once with an empty list and no coroutine is
        // launched.
        if (originalPaths.isEmpty()) {
            completeCall(mutableListOf<String>())
            return
        }
        scope.launchUI {
            originalPaths.map { uri ->
                async(Dispatchers.IO) {
                    uploadSinglePicSync(activity, uri)
                }
            }.map {
                // Results are awaited in list order while the uploads themselves run concurrently.
                it.await()
            }.filter { it.length > 0 }.apply {
                completeCall(this)
            }
        }

    }

    suspend fun uploadSinglePicSync(
        activity: FragmentActivity?,
        uri: Uri?,
    ): String {
        return try {
            // A null uri throws here and is caught below, which gives an empty result.
            val base64str = getImgByteFromUriLocal(uri!!)
            val response = LiveRepository.uploadPictureBase64(base64str)

            if (response.isSuccess()) {
                // A null payload gives an empty result. A payload that is not a String throws on
                // the cast and is caught.
                response.response as String? ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    private fun getImgByteFromUriLocal(uri: Uri): String {
        // Halving the screen size sets the targets; a 1080x2340 screen gives 540 by 1170.
        val cutHeight = ScreenUtils.getScreenHeight(MDApplication.appContext) / 2
        val cutWidth = ScreenUtils.getScreenWidth(MDApplication.appContext) / 2
        val os = ByteArrayOutputStream()
        val bitmap: Bitmap = PictureCompressUtil.ratio(
            uri.path,
            cutWidth * 1.0f,
            cutHeight * 1.0f
        )
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
        val encode =
            Base64.encodeToString(os.toByteArray(), Base64.DEFAULT)
        // The bitmap is recycled only after compress has finished with it.
        try {
            os.close()
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encode
    }
}
