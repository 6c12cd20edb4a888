/*
 * Declares account operations resolved through ARouter. Four take a BaseViewModel as scope and
 * return results through a callback, while getMd5EncryptStr returns its String directly.
 */
package com.garvinex.mvvmlib.arouter_provider

import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.garvinex.mvvmlib.entity.CustomSimpleUserBean
import com.garvinex.mvvmlib.vm.BaseViewModel

interface IMineHttpProvider:IProvider {
    fun ocrIdCard(scope: BaseViewModel,imgUrl: String,block:(dto: Any?)->Unit)
    fun getUserAccountBalance(scope: BaseViewModel,call:(amount:Double)->Unit)
    fun getMd5EncryptStr(originalStr:String,key:String): String
    fun uploadPic(scope: BaseViewModel, url:String, call:(picFullUrl:String)->Unit)
    /**
     * Takes no view model; the password the user enters is handed to pwdCall.
     */
    fun showPwdDialog(price:Double, fragmentManager: FragmentManager,pwdCall:(pwd:String)->Unit)
    fun getMyHomeDetailInfo(scope: BaseViewModel,call:(bean: CustomSimpleUserBean)->Unit)
}
