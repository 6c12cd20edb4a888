/*
 * Launches camera or album capture through UTakePhoto and turns image files or uris into Base64
 * text. The cropping entry points wrap the caller's ITakePhotoResult, so content uris come back as
 * file uris built from the real path. The UnCrop variants hand the caller's callback straight to
 * the library and return the uris as the library gives them. Every launch attaches a default
 * CompressConfig. The Base64 helpers either encode the raw file bytes or re-encode a bitmap,
 * stepping the JPEG quality down to keep the output near 200 KB.
 */
package com.garvinex.mvvmlib.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64

import com.sl.utakephoto.compress.CompressConfig
import com.sl.utakephoto.crop.CropOptions
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import com.sl.utakephoto.manager.UTakePhoto

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Builds a CropOptions from a builder with no settings, then delegates to the three-argument
 * overload.
 */
fun openCamera(activity: Activity, iTakePhotoResult: ITakePhotoResult) {
    val cropOptions = CropOptions.Builder().create()
    openCamera(activity, cropOptions, iTakePhotoResult)
}

/**
 * The result reaches the caller through getITakePhoto, so any content uri is turned into a file
 * uri before takeSuccess is called.
 */
fun openCamera(activity: Activity, cropOptions: CropOptions, iTakePhotoResult: ITakePhotoResult) {
    UTakePhoto.with(activity)
        .openCamera()
        .setCrop(cropOptions)
        .setCompressConfig(CompressConfig.Builder().create())
        .build(getITakePhoto(activity, iTakePhotoResult))
}

/**
 * Uses the same default CropOptions as openCamera, applied to an album pick.
 */
fun openAlbum(activity: Activity, iTakePhotoResult: ITakePhotoResult) {
    val cropOptions = CropOptions.Builder().create()
    openAlbum(activity, cropOptions, iTakePhotoResult)
}

fun openAlbum(activity: Activity, cropOptions: CropOptions, iTakePhotoResult: ITakePhotoResult) {
    UTakePhoto.with(activity)
        .openAlbum()
        .setCrop(cropOptions)
        .setCompressConfig(CompressConfig.Builder().create())
        .build(getITakePhoto(activity, iTakePhotoResult))
}

private fun getITakePhoto(activity: Activity, iTakePhotoResult: ITakePhotoResult): ITakePhotoResult {
    return object : ITakePhotoResult {
        override fun takeSuccess(uriList: List<Uri>?) {
            // Content uris are converted to file uris pointing at the real path
            iTakePhotoResult.takeSuccess(uriList?.map {
                if (it.toString().startsWith("content://")) {
                    // The activity is passed so ImageUtil can resolve the uri, and the returned
                    // path is wrapped as a File before Uri.fromFile.
                    val realPath = ImageUtil.getRealPathFromUri(activity, it)
                    return@map Uri.fromFile(File(realPath))
                } else return@map it
            })
        }

        override fun takeFailure(exception: TakeException?) {
            iTakePhotoResult.takeFailure(exception)
        }

        override fun takeCancel() {
            iTakePhotoResult.takeCancel()
        }
    }
}

/**
 * Unlike openCamera, this sets no crop and passes the caller's callback unwrapped, so content uris
 * are not converted.
 */
fun openCameraUnCrop(activity: Activity, iTakePhotoResult: ITakePhotoResult) {
    UTakePhoto.with(activity)
        .openCamera()
        .setCompressConfig(CompressConfig.Builder().create())
        .build(iTakePhotoResult)
}

fun openAlbumUnCrop(activity: Activity, iTakePhotoResult: ITakePhotoResult) {
    UTakePhoto.with(activity)
        .openAlbum()
        .setCompressConfig(CompressConfig.Builder().create())
        .build(iTakePhotoResult)
}

/**
 * Reads the file at imgFile into memory and returns it Base64 encoded with the DEFAULT flags,
 * which insert line breaks into the output.
 */
fun getImgFileToBase64(imgFile: String): String {
    var `in`: FileInputStream? = null
    var data: ByteArray? = null
    try {
        `in` = FileInputStream(imgFile)
        var available = 0
        // The buffer is sized from the count available() reports and filled by a single read.
        available = `in`.available()

        data = ByteArray(available)
        `in`.read(data)
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            // Closing happens in finally, so the stream is released whether or not reading failed.
            // A failure to close is only logged.
            `in`?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    // If opening or reading throws, data is still null and an empty string is returned.
    return Base64.encodeToString(data ?: ByteArray(0), Base64.DEFAULT)
}

@Throws(IOException::class)
fun getImgByteFromUri(activity: Activity, uri: Uri): String {
    // An IOException from getBitmap is not caught here and passes to the caller, as the annotation
    // declares.
    val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
    val baos = ByteArrayOutputStream()
    // The first size check uses a PNG at quality 100. PNG ignores the quality value, so only the
    // JPEG passes below shrink the output. For example, a 350 KB PNG is retried as JPEG 90, then
    // 80, and so on, stopping at the first result of 200 KB or less. Because of the integer
    // division, 205,000 bytes counts as 200 and stops the loop.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    // Lower the JPEG quality until the image is at most 200 KB or quality 0 has been tried
    var options = 90
    while (baos.toByteArray().size / 1024 > 200 && options >= 0) {
        baos.reset()
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        options -= 10
    }
    return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
}

/**
 * Runs the same compression loop as getImgByteFromUri, but decodes from a file path and never
 * throws. A missing file gives an empty string, and any exception during decoding or encoding is
 * logged and leaves the empty string in place.
 */
fun loadImgByteFromPath(filePath: String): String {
    var base64 = ""
    val file = File(filePath)
    if (!file.exists()) return ""
    var fis: FileInputStream? = null
    try {
        fis = FileInputStream(file)
        val op = BitmapFactory.Options()
        // RGB_565 uses two bytes per pixel instead of four, which halves the memory of the decoded
        // bitmap, and it has no alpha channel.
        op.inPreferredConfig = Bitmap.Config.RGB_565
        val bitmap = BitmapFactory.decodeStream(fis, null, op)
        val baos = ByteArrayOutputStream()
        // decodeStream returns null for data it cannot decode. Then nothing is written, the loop
        // is skipped, and the encoding of an empty array is returned.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, baos)
        var options = 90
        while (baos.toByteArray().size / 1024 > 200 && options >= 0) {
            baos.reset()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            fis?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    return base64
}

/**
 * Builds a path in the app's private files directory without creating the file. For example,
 * contentType "Avatar" gives filesDir/avatarpic.jpg, and contentTypes that differ only in letter
 * case share one file.
 */
fun getSaveFile(context: Context, contentType: String): File {
    return File(context.filesDir, "${contentType.toLowerCase()}pic.jpg")
}
