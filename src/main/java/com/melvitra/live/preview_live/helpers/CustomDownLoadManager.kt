package com.melvitra.live.preview_live.helpers

import com.melvitra.live.preview_live.http.LiveClient
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.LogUtil
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 礼物动画文件下载
 * Files go to the app's files dir under "gift", named after the last path segment of the url.
 */
object CustomDownLoadManager {

    private const val GIFT_DIR = "gift"

    /** Urls being downloaded, so the same gift is not fetched twice at once. */
    private val mDownloading = Collections.synchronizedSet(HashSet<String>())

    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts a background download of the gift file; does nothing for an empty url, a file that
     * is already saved or a download already running. Failures are logged and leave no file.
     */
    fun downloadGift(giftUrl: String?) {
        if (giftUrl.isNullOrBlank()) return
        val target = getGiftFile(giftUrl) ?: return
        if (target.exists()) return
        if (!mDownloading.add(giftUrl)) return

        coroutine.launch {
            try {
                val response = LiveClient.service.downloadFile(giftUrl).execute()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    target.parentFile?.mkdirs()
                    // Written to a temporary file first, so a broken download never looks complete.
                    val temp = File(target.parentFile, target.name + ".tmp")
                    body.byteStream().use { input ->
                        temp.outputStream().use { output -> input.copyTo(output) }
                    }
                    if (!temp.renameTo(target)) temp.delete()
                } else {
                    LogUtil.d("礼物下载失败:${response.code()} $giftUrl")
                }
            } catch (e: Exception) {
                LogUtil.d("礼物下载失败:${e.message} $giftUrl")
            } finally {
                mDownloading.remove(giftUrl)
            }
        }
    }

    /**
     * Local file for the url, or null when the url has no file name.
     */
    private fun getGiftFile(giftUrl: String): File? {
        val name = giftUrl.substringBefore('?').substringBefore('#').substringAfterLast('/')
        if (name.isBlank()) return null
        return File(File(MDApplication.appContext.filesDir, GIFT_DIR), name)
    }
}
