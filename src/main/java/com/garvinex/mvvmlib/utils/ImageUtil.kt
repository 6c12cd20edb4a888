/*
 * Loads images into ImageViews through Glide, with each entry point adding a placeholder, a crop,
 * rounding or a disabled disk cache to the request. It also offers file helpers that download an
 * image, save a bitmap, resolve a Uri to a path and read image bounds. The rounded variants apply
 * CenterCrop first, so the corner transform works on the cropped bitmap.
 */
package com.garvinex.mvvmlib.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Glide 图片加载与图片文件工具；model 可为网络地址、本地路径、Uri 或 Bitmap
 */
object ImageUtil {

    /**
     * showImageWithCorner 系列的圆角(dp)
     */
    private const val CORNER_DP = 6

    /**
     * @param placeholder 占位及失败图，0 表示不设置
     */
    fun showImage(context: Context, url: Any?, imageView: ImageView, placeholder: Int = 0) {
        Glide.with(context)
            .load(url)
            .apply(placeholderOptions(placeholder))
            .into(imageView)
    }

    /**
     * 头像：默认裁成圆形；radius(px) 或 radiusDp 大于0时改为该圆角；size(px) 大于0时按该尺寸加载
     */
    fun showImageAvatar(
        context: Context,
        url: Any?,
        imageView: ImageView,
        radius: Int = 0,
        size: Int = 0,
        radiusDp: Int = 0
    ) {
        // radiusDp wins over radius: with radiusDp 4 on a density-2 screen the corner is 8 px,
        // whatever radius says; when both are 0 the image is cut to a circle.
        val corner = if (radiusDp > 0) dp2px(radiusDp) else radius
        var options = RequestOptions().transform(
            CenterCrop(),
            if (corner > 0) RoundedCorners(corner) else CircleCrop()
        )
        if (size > 0) {
            // A single size requests a square of size by size pixels.
            options = options.override(size)
        }
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    fun showImageWithCorner(context: Context, url: Any?, imageView: ImageView, placeholder: Int = 0) {
        Glide.with(context)
            .load(url)
            .apply(placeholderOptions(placeholder))
            .transform(CenterCrop(), GlideRoundTransform(CORNER_DP))
            .into(imageView)
    }

    /**
     * 本地图片(文件会被替换，不写磁盘缓存)
     */
    fun showLocalImage(context: Context, uri: Any?, imageView: ImageView, placeholder: Int = 0) {
        // Only the disk cache is turned off; the memory cache is left as it is.
        Glide.with(context)
            .load(uri)
            .apply(placeholderOptions(placeholder))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }

    fun showLocalImageWithCorner(context: Context, uri: Any?, imageView: ImageView) {
        Glide.with(context)
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(CenterCrop(), GlideRoundTransform(CORNER_DP))
            .into(imageView)
    }

    /**
     * 在 IO 线程下载图片并返回 Glide 缓存中的文件，失败时抛出异常
     */
    suspend fun syncDownload(context: Context, url: String?, width: Int, height: Int): File {
        return withContext(Dispatchers.IO) {
            // The application context keeps the request independent of any screen. get() blocks
            // until the file is ready, which is why this runs on the IO dispatcher, and it
            // rethrows a load failure.
            Glide.with(context.applicationContext)
                .downloadOnly()
                .load(url)
                .submit(width, height)
                .get()
        }
    }

    /**
     * 保存图片到 filePath，目录不存在时创建
     *
     * @return 是否保存成功
     */
    fun save(src: Bitmap, filePath: String, format: Bitmap.CompressFormat): Boolean {
        val file = File(filePath)
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        return try {
            // The result is the return value of compress, so a failed encode also gives false; the
            // quality of 100 only matters for lossy formats.
            FileOutputStream(file).use { src.compress(format, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * content/file Uri 对应的文件路径，查不到时返回 null
     */
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)
            && "com.android.providers.media.documents" == uri.authority
        ) {
            // A media document id looks like "image:42": the prefix picks the MediaStore table,
            // and the number becomes the _ID selection argument.
            val split = DocumentsContract.getDocumentId(uri).split(":")
            val contentUri = when (split[0]) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> return null
            }
            return queryDataColumn(context, contentUri, "${MediaStore.MediaColumns._ID}=?", arrayOf(split[1]))
        }
        // Any other Uri, such as a plain content Uri, is queried directly for its data column.
        return queryDataColumn(context, uri, null, null)
    }

    /**
     * 本地图片的宽高 [width, height]，无法解析时为 0
     */
    fun getLocalImgDimension(path: String?): IntArray {
        if (path.isNullOrEmpty()) return intArrayOf(0, 0)
        val options = BitmapFactory.Options()
        // Only the header is decoded, so no pixels are allocated. When the file cannot be read the
        // sizes stay -1, which coerceAtLeast turns into 0.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }

    private fun placeholderOptions(placeholder: Int): RequestOptions {
        val options = RequestOptions()
        // The same resource is used as both the placeholder and the error image; 0 adds neither.
        return if (placeholder != 0) options.placeholder(placeholder).error(placeholder) else options
    }

    @Suppress("DEPRECATION")
    private fun queryDataColumn(
        context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?
    ): String? {
        val column = MediaStore.MediaColumns.DATA
        // Only the first row is read, and any exception from the query is printed and treated as
        // no path.
        return try {
            context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use {
                if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(column)) else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
