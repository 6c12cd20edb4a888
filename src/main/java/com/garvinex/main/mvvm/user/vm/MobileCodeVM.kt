/*
 * Drives phone binding and verification. Each public method runs one UserRepository call through
 * launchOnlyResult and writes the outcome into its own LiveData for the UI to observe. getCode and
 * sendVoiceCode both write to sendCode, so observers cannot tell a text code from a voice code.
 * The image check takes two calls: getVerificationCode publishes the challenge, then
 * verificationImgCode submits the chosen points with an id.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.main.entity.CodeImageSelect
import com.garvinex.main.mvvm.user.entity.OldAgentInfo
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

class MobileCodeVM : BaseViewModel() {
    /**
     * Only ever set to true, on success, so a failed bind leaves the previous value in place.
     */
    val bindPhoneResult = MutableLiveData<Boolean>()

    /**
     * True on success; false only for a ResponseThrowable whose code is 0. Any other failure
     * leaves the value unchanged.
     */
    val validateCode = MutableLiveData<Boolean>()

    val sendCode: MutableLiveData<VerifyCodeBean> = MutableLiveData()

    val oldAgentInfo: MutableLiveData<OldAgentInfo> = MutableLiveData()


    val codeImageSelectInfo: MutableLiveData<CodeImageSelect> = MutableLiveData()
    val codeImageSelectResult: MutableLiveData<Any> = MutableLiveData()


    fun bindPhone(tid: String, uid: String, phone: String) {
        launchOnlyResult({
            UserRepository.setUserMobilePhone(tid, uid, phone)
        }, successResponse = {
            bindPhoneResult.value = true
        })
    }

    fun getCode(phone: String, nationCode: String) {
        launchOnlyResult({
            UserRepository.sendPhoneCode(phone, nationCode, 0)
        }, success = {
            sendCode.value = it
        })
    }

    fun sendVoiceCode(phone: String, nationCode: String) {
        launchOnlyResult({
            UserRepository.sendPhoneVoiceCode(phone, nationCode)
        }, success = {
            sendCode.value = it
        })
    }

    fun validateCode(
        phoneCodeID: String,
        phoneCode: String,
        type: String
    ) {
        launchOnlyResult({
            UserRepository.validateCode(phoneCodeID, phoneCode, type)
        }, successResponse = {
            validateCode.value = true
        }, errorCall = {
            if (it is ResponseThrowable) {
                // Only this error case shows a toast and publishes false.
                if (it.code == 0) {
                    ToastUtil.shortShow(it.errMsg)
                    validateCode.value = false
                }
            }

        }, isHandlerError = true)
    }

    /**
     * 判断是否是老代
     */
    fun isOldAgent(phone: String, uid: String) {
        launchOnlyResult({
            UserRepository.isOldAgent(phone, uid)
        }, success = {
            if (it.state == 2) {// store the login info before publishing the result
                MDConfig.setUserLoginInfo(this, it.userInfo) {
                    oldAgentInfo.value = it
                }
            } else {
                // Any state other than 2 is published at once, without storing login info.
                oldAgentInfo.value = it
            }
        })
    }


    fun getVerificationCode() {
        launchOnlyResult(
            {
                UserRepository.getVerificationCode()
            },
            success = {
                codeImageSelectInfo.value = it
            })
    }

    /**
     * codeImageSelectResult is typed Any and receives the success payload as it arrives.
     */
    fun verificationImgCode(id: String, pointData: String) {
        launchOnlyResult(
            {
                UserRepository.verificationImgCode(id, pointData)
            },
            successResponse = {
                codeImageSelectResult.value = it
            })
    }
}
