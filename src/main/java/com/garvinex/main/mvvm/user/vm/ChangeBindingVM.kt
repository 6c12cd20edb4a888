/*
 * Backs the account binding change screen with two LiveData outputs: a phone verification code
 * result and an updated login entity. Each method passes a repository call to launchOnlyResult,
 * whose success callback writes the returned value into the matching LiveData.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * Description：修改绑定 ViewModel
 */
class ChangeBindingVM : BaseViewModel() {

    val sndPhoneCodeEntity = MutableLiveData<VerifyCodeBean>() // 发送手机验证码
    val loginEntity = MutableLiveData<LoginEntity>() // 登录

    /**
     * 发送手机验证码
     *
     * @param phone 手机号码
     * @param nationCode 国家码
     * @param isVoiceCode 是否语音验证码
     */
    fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
        launchOnlyResult({
            // The voice path passes only phone and nation code, while the text path also passes 0.
            if (isVoiceCode) {
                UserRepository.sendPhoneVoiceCode(phone, nationCode)
            } else {
                UserRepository.sendPhoneCode(phone, nationCode, 0)
            }
        }, {
            sndPhoneCodeEntity.value = it
        })
    }

    /**
     * 修改绑定
     */
    fun updateAccount(map: Map<String, Any?>) {
        // On error, null is posted so observers can detect the failure, and the toast prefers a
        // ResponseThrowable's errMsg over the plain exception message.
        launchOnlyResult({
            UserRepository.updateAccount(map)
        }, {
            loginEntity.value = it
        }, errorCall = {
            loginEntity.value = null
            ToastUtil.shortShow(if (it is ResponseThrowable) it.errMsg else it.message)
        }, isHandlerError = true)
    }

}
