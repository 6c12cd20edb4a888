/*
 * Declares live-streaming operations resolved through ARouter: SDK setup, starting a stream,
 * reporting a shop id through a callback, and a suspending image upload that returns a String.
 */
package com.garvinex.mvvmlib.arouter_provider

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.template.IProvider
import com.garvinex.mvvmlib.vm.BaseViewModel

interface ILiveProvider: IProvider {
    fun initLiveSdk(context: Context)
    fun startLive(context: Context,viewModel: BaseViewModel)
    fun getShopId(viewModel: BaseViewModel,block:(id:Int)->Unit)
    suspend fun uploadImgToServer(uri: Uri): String
}
