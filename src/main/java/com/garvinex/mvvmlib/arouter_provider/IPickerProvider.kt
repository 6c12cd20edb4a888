/*
 * Declares picker and dialog operations resolved through ARouter: camera and album capture that
 * reports to an ITakePhotoResult, JSON strings loaded with a Context, and dialogs hosted by a
 * FragmentManager.
 */
package com.garvinex.mvvmlib.arouter_provider

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.sl.utakephoto.manager.ITakePhotoResult

interface IPickerProvider : IProvider {
    fun openCamera(activity: Activity, iTakePhotoResult: ITakePhotoResult)
    fun openAlbum(activity:Activity, iTakePhotoResult: ITakePhotoResult)
    //地址
    fun getAddressJson(context: Context): String
    fun getTelJson(context: Context): String
    fun selectYM(fragmentManager: FragmentManager,call:(y:String,m:String)->Unit)
    /**
     * The callback has the same (y, m) shape as selectYM's, so a chosen date reaches the caller
     * only as those two Strings.
     */
    fun selectDate(fragmentManager: FragmentManager,call:(y:String,m:String)->Unit)
    fun openNavigationDialog(fragmentManager: FragmentManager)
}
