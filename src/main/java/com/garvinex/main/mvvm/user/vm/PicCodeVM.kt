/*
 * Requests a picture code from UserRepository and checks a user's answer against it, publishing
 * outcomes through two LiveData fields. Each request runs through the base class's
 * launchOnlyResult.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.main.entity.CodeImageEntity
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

class PicCodeVM : BaseViewModel() {

    val codeImageData = MutableLiveData<CodeImageEntity>()
    /**
     * Nullable so that true and null can carry the two outcomes of validation to an observer.
     */
    val validateCodeData = MutableLiveData<Any?>()

    fun getContent() {
        launchOnlyResult(
            {
                UserRepository.codeImage()//执行网络请求操作
            },
            {
                //成功
                codeImageData.value = it
            }
        )
    }

    fun validateImgCode(imgCodeID: String, imgCode:String) {
        launchOnlyResult(
            {
                UserRepository.validateCode(imgCodeID, imgCode, "1")//执行网络请求操作
            },
            {},
            {
                validateCodeData.value = true
            },
            {
                //错误
                if (it is ResponseThrowable) {
                    //显示服务器端返回的错误信息
                    ToastUtil.shortShow(it.errMsg)
                    validateCodeData.value = null
                }
            },
            isShowDialog = true
        )
    }
}
