/*
 * Reads app and process facts from the Context and its PackageManager, and opens the dialer; each
 * function stands alone and keeps no state between calls.
 */
package com.garvinex.mvvmlib.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process

/**
 * 应用与系统信息
 */
object SystemUtil {

    /**
     * 打开拨号界面并填入号码
     */
    fun callPhone(phone: String?, context: Context) {
        // ACTION_DIAL only fills in the number for the user to confirm; a null phone gives a bare
        // "tel:" URI.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone ?: ""}"))
        // Starting an activity from a non-Activity context, such as the application Context, needs
        // a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun getVersionName(context: Context): String {
        // versionName may be null in the package info; callers get "" instead.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    /**
     * 当前进程名，取不到时返回 null
     */
    fun getProcessName(context: Context): String? {
        val pid = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Null when the service is missing, the process list is null, or no entry has this pid.
        return am?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
