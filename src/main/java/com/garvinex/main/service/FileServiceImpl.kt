package com.garvinex.main.service

import android.content.Context
import android.view.ViewGroup

import com.garvinex.main.util.saveImage2Gallery
import com.garvinex.mvvmlib.arouter_provider.IFileProvider

/**
 * Each method forwards to a function in com.garvinex.main.util, and the Context is passed
 * through unchanged.
 */
class FileServiceImpl : IFileProvider {
    override fun init(context: Context?) {}

    override fun saveViewImage(context: Context, viewGroup: ViewGroup) {
        com.garvinex.main.util.saveViewImage(context, viewGroup)
    }

    override fun saveImageGallery(context: Context, url: String) {
        saveImage2Gallery(context, url)
    }

}
