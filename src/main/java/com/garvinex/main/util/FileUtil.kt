/*
 * Saves images to the device gallery and looks up configuration entries by key. Each saving entry
 * point either downloads URLs or draws a view into a bitmap. It then writes the bitmap on an IO
 * coroutine through writeImage2Gallery, which puts a file in the app's external files directory
 * under DCIM/Camera and registers it with the media store. After that it switches to the main
 * thread to show a toast. The list helpers return the first entry whose tagKey matches.
 */
package com.garvinex.main.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.provider.MediaStore
import android.view.ViewGroup

import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.main.entity.GetConfigurationBean
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.ToastUtil

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//保存网络图片列表
fun saveImages2Gallery(context: Context, urls: List<String>) {
    ToastUtil.shortShow("正在为您下载图片，请稍后")
    // The summary counts only images that decoded and were written, so three URLs with one failed
    // download report 2.
    CoroutineScope(Dispatchers.IO).launch {
        var saved = 0
        for (url in urls) {
            val netBitmap = try {
                val responseBody = ToolsRepository.downloadPic(url)
                responseBody.use { BitmapFactory.decodeStream(it.byteStream()) }
            } catch (e: Exception) {
                // Network or decode exceptions become null, and a null bitmap from decodeStream
                // does too; the elvis continue then skips that URL.
                null
            } ?: continue
            // Each image is written before the next download, so the batch ends with a single
            // summary toast.
            writeImage2Gallery(context, netBitmap)
            saved++
        }
        withContext(Dispatchers.Main){
            ToastUtil.shortShow("${saved}张图片已保存至相册")
        }

    }
}

//保存网络图片
fun saveImage2Gallery(context: Context, url: String) {
    CoroutineScope(Dispatchers.IO).launch {
        val netBitmap = try {
            val responseBody = ToolsRepository.downloadPic(url)
            responseBody.use { BitmapFactory.decodeStream(it.byteStream()) }
        } catch (e: Exception) {
            null
        } ?: return@launch
        withContext(Dispatchers.Main) {
            // This calls the Bitmap overload, which starts a second IO coroutine for the write and
            // shows its own toast.
            saveImage2Gallery(context, netBitmap)
        }
    }
}

//保存图片至指定目录并提醒系统扫描插入媒体库
fun saveImage2Gallery(context: Context, bitmap: Bitmap) {
    CoroutineScope(Dispatchers.IO).launch {
        writeImage2Gallery(context, bitmap)
        withContext(Dispatchers.Main) {
            ToastUtil.shortShow("图片已保存至相册")
        }
    }
}

//保存图片至指定目录并插入媒体库，完成后返回
private fun writeImage2Gallery(context: Context, bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG) {
    val filePath = context.getExternalFilesDir(null)?.path
    // Only JPEG maps to jpg; PNG and any other format get png.
    val suffix = if (format == Bitmap.CompressFormat.JPEG) "jpg" else "png"
    // The name is the fixed prefix plus the current millisecond time, such as meedare<millis>.png.
    val file = File("$filePath/DCIM/Camera/meedare${System.currentTimeMillis()}.$suffix")
    val fileParent = file.parentFile!!
    if (!fileParent.exists()) fileParent.mkdirs()
    if (file.exists() == false) file.createNewFile()
    val fOut = FileOutputStream(file)
    // Quality 100 matters only for JPEG, since PNG compression is lossless and ignores it.
    bitmap.compress(format, 100, fOut)
    fOut.flush()
    fOut.close()
    // The media store is told about the file only after the stream is flushed and closed, so it
    // sees the full image.
    insertGallery(file.path)
}

fun saveViewImage(context: Context, viewGroup: ViewGroup) {
    // Before layout the size is zero, and createBitmap would reject it, so nothing is saved.
    if (viewGroup.width == 0 || viewGroup.height == 0) return

    /**
     * 根据布局文件的宽高，绘制成bitmap
     */
    val bitmap = Bitmap.createBitmap(
        viewGroup.width, viewGroup.height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // Drawing stays on the calling thread; only compressing and writing move to IO.
    viewGroup.draw(canvas)
    CoroutineScope(Dispatchers.IO).launch {
        //写入数据
        writeImage2Gallery(context, bitmap, Bitmap.CompressFormat.JPEG)
        withContext(Dispatchers.Main) {
            ToastUtil.shortShow("图片已保存至相册")
        }
    }
}

//系统媒体库中插入图片
fun insertGallery(filePath: String) {
    var split = filePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    // The title is the last path segment, so ".../meedare5.png" gives "meedare5.png".
    val fileName = split[split.size - 1]
    try {
        val contentResolver = MDApplication.appContext.contentResolver
        MediaStore.Images.Media.insertImage(contentResolver, filePath, fileName, null)
    } catch (e: FileNotFoundException) {
        // A missing file is only logged, and scanFile below still runs.
        e.printStackTrace()
    }
    MediaScannerConnection.scanFile(MDApplication.appContext, arrayOf(filePath), null, null)
}

//根据key从配置列表中获取图片地址
fun List<GetConfigurationBean>.getUrlByList(key: String): String {
    var confList = this.filter { it.tagKey == key }
    // Returns the first match's imgUrl, or "" when nothing matches or imgUrl is null.
    return if (confList.isNullOrEmpty()) {
        ""
    } else {
        confList?.get(0)?.imgUrl ?: ""
    }
}

/**
 * The JVM name keeps this from clashing with the extension above, which compiles to the same
 * static signature; a null list yields null.
 */
@JvmName("getUrlByListOrNull")
fun getUrlByList(list: List<GetConfigurationBean>?, key: String): String? = list?.getUrlByList(key)

//根据key从配置列表中获取配置项
fun List<GetConfigurationBean>.getEntityByList(key: String): GetConfigurationBean? {
    // Returns the first entry with a matching tagKey, or null.
    return this.filter { it.tagKey == key }.firstOrNull()
}
