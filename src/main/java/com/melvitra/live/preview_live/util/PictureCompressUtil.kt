package com.melvitra.live.preview_live.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Scales pictures down before upload.
 */
object PictureCompressUtil {

    /**
     * Decodes the picture at imgPath scaled to fit within pixelW x pixelH, keeping its aspect
     * ratio; a picture that already fits is returned at its own size. For a 4000x3000 picture and
     * bounds of 540x1170 the result is 540x405.
     *
     * @throws IllegalArgumentException when the path is empty or the file cannot be decoded
     */
    @JvmStatic
    fun ratio(imgPath: String?, pixelW: Float, pixelH: Float): Bitmap {
        require(!imgPath.isNullOrEmpty()) { "no picture path" }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imgPath, bounds)
        val width = bounds.outWidth
        val height = bounds.outHeight
        require(width > 0 && height > 0) { "cannot read picture: $imgPath" }

        // Sub-sampling first keeps the decoded bitmap small; the exact size is set afterwards.
        val factor = max(width / pixelW, height / pixelH)
        var sampleSize = 1
        while (sampleSize * 2 <= factor) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val decoded = BitmapFactory.decodeFile(imgPath, options)
            ?: throw IllegalArgumentException("cannot decode picture: $imgPath")

        val scale = max(decoded.width / pixelW, decoded.height / pixelH)
        if (scale <= 1f) {
            return decoded
        }
        val targetW = max(1, (decoded.width / scale).roundToInt())
        val targetH = max(1, (decoded.height / scale).roundToInt())
        val scaled = Bitmap.createScaledBitmap(decoded, targetW, targetH, true)
        if (scaled !== decoded) {
            decoded.recycle()
        }
        return scaled
    }
}
