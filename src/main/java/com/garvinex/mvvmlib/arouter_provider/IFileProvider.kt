/*
 * Declares image-saving operations resolved through ARouter: one saves from a URL string, the
 * other from a given ViewGroup.
 */
package com.garvinex.mvvmlib.arouter_provider

import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider

interface IFileProvider : IProvider {
    fun saveImageGallery(context: Context,url: String)
    fun saveViewImage(context: Context,viewGroup: ViewGroup)
}
