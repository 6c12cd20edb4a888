package com.garvinex.mvvmlib.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * 应用更新下载
 * Downloads the APK into the public Downloads folder with the system DownloadManager (the caller
 * holds WRITE_EXTERNAL_STORAGE), reports the progress through the update listener and opens the
 * installer when the download is complete. Call resume() and onPause() from the activity's
 * onResume and onPause: progress and completion are only watched in between.
 */
class AppDownloadManager(private val activity: Activity) {

    private val context: Context = activity.applicationContext
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val handler = Handler(Looper.getMainLooper())

    private var downloadId = NO_DOWNLOAD
    private var forceUpdate = false
    private var installStarted = false
    private var waitingInstallPermission = false
    private var registered = false
    private var updateListener: ((currentByte: Long, totalByte: Long) -> Unit)? = null

    private val progressObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            queryProgress()
        }
    }

    private val completeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, NO_DOWNLOAD)
            if (id == downloadId && queryStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                queryProgress()
                installApk()
            }
        }
    }

    /**
     * 下载进度回调, 在主线程调用; totalByte 在大小未知时小于等于 0
     */
    fun setUpdateListener(listener: (currentByte: Long, totalByte: Long) -> Unit) {
        updateListener = listener
    }

    /**
     * 开始下载APK
     *
     * @param apkUrl 下载地址, 为空时不下载
     * @param forceUpdate 是否强制更新; 强制更新时, 下载完成后每次回到页面都会再次打开安装界面
     */
    fun downloadApk(apkUrl: String?, forceUpdate: Boolean) {
        if (apkUrl.isNullOrEmpty()) return
        this.forceUpdate = forceUpdate
        installStarted = false
        waitingInstallPermission = false
        val fileName = "${context.packageName}.apk"
        // A file left by an earlier update would make DownloadManager pick another name.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .resolve(fileName)
            .delete()
        val request = DownloadManager.Request(Uri.parse(apkUrl))
            .setTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setMimeType(APK_MIME_TYPE)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        downloadId = downloadManager.enqueue(request)
    }

    /**
     * 开始监听下载进度和下载完成
     * A download that finished while not watched is installed now. After a forced update the
     * installer is opened again each time, and after the user was sent to allow installing unknown
     * apps the installation is retried.
     */
    fun resume() {
        if (!registered) {
            context.contentResolver.registerContentObserver(DOWNLOADS_URI, true, progressObserver)
            context.registerReceiver(completeReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            registered = true
        }
        if (downloadId == NO_DOWNLOAD) return
        queryProgress()
        if (queryStatus() == DownloadManager.STATUS_SUCCESSFUL &&
            (!installStarted || waitingInstallPermission || forceUpdate)
        ) {
            installApk()
        }
    }

    /**
     * 停止监听, 下载本身继续
     */
    fun onPause() {
        if (!registered) return
        context.contentResolver.unregisterContentObserver(progressObserver)
        context.unregisterReceiver(completeReceiver)
        registered = false
    }

    private fun queryProgress() {
        if (downloadId == NO_DOWNLOAD) return
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                val current = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                updateListener?.invoke(current, total)
            }
        }
    }

    private fun queryStatus(): Int {
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            }
        }
        return NO_STATUS
    }

    private fun queryLocalUri(): Uri? {
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                    ?.let { Uri.parse(it) }
            }
        }
        return null
    }

    private fun installApk() {
        installStarted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
            // Returning from the settings page without allowing it ends an optional update here.
            if (waitingInstallPermission && !forceUpdate) {
                waitingInstallPermission = false
                return
            }
            waitingInstallPermission = true
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
            )
            return
        }
        waitingInstallPermission = false
        // Before Android 7 the installer only opens file uris; later it needs a content uri.
        val apkUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            downloadManager.getUriForDownloadedFile(downloadId)
        } else {
            queryLocalUri()
        } ?: return
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(apkUri, APK_MIME_TYPE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    private companion object {
        const val NO_DOWNLOAD = -1L
        const val NO_STATUS = 0
        const val APK_MIME_TYPE = "application/vnd.android.package-archive"
        val DOWNLOADS_URI: Uri = Uri.parse("content://downloads/my_downloads")
    }
}
