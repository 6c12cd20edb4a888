/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external one. getTotalCacheSize sums file lengths recursively and formats the byte count
 * with getFormatSize, while clearAllCache deletes each tree depth-first.
 */
package com.garvinex.mvvmlib.utils

import android.content.Context
import android.os.Environment

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 应用缓存(内部与外部 cache 目录)的统计与清理
 */
object DataCleanManager {

    /**
     * 缓存大小，如 "0K"、"12.50KB"、"3.20MB"
     */
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(size.toDouble())
    }

    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Children are deleted before their directory, because a non-empty directory cannot be
     * removed; the first failure stops the walk, and the given directory itself is removed last.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false
        if (dir.isDirectory) {
            dir.list()?.forEach {
                if (!deleteDir(File(dir, it))) return false
            }
        }
        return dir.delete()
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (!file.isDirectory) return file.length()
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L
    }

    /**
     * Picks the largest unit whose value is at least 1: for example 1,572,864 bytes is 1536 KB,
     * then 1.5 MB, giving "1.50MB".
     */
    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) return "0K"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return "${scale(kiloByte)}KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return "${scale(megaByte)}MB"
        return "${scale(gigaByte)}GB"
    }

    private fun scale(value: Double): String {
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
