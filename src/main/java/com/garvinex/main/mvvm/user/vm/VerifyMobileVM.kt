/*
 * Runs phone-verification and password requests for a user screen, publishing each result to
 * LiveData for the view to observe. Each public method starts one repository call through
 * launchOnlyResult and writes the outcome to its own field. The one exception is verifyResult,
 * which both verifyCodeOrID and verifyAgentPhone write to. No call order is required between
 * methods.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.user.entity.PwdStatusBean
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

class VerifyMobileVM : BaseViewModel() {

    val verifyCodeLV = MutableLiveData<VerifyCodeBean>()
    val verifyPhoneLV = MutableLiveData<String>()
    /**
     * Can hold true on success, false from verifyCodeOrID, or an error message String from
     * verifyAgentPhone, so observers must check the value's type.
     */
    val verifyResult = MutableLiveData<Any>()
    val modifyPwdResultLV = MutableLiveData<Boolean>()
    val pwdStatusLV = MutableLiveData<PwdStatusBean>()

    fun getVerifyCode(type: Int, phone: String, nationCode: String) {
        launchOnlyResult({
            // A type of 1 uses sendPhoneCode; any other value, such as 0 or 2, uses
            // sendPhoneVoiceCode.
            if (type == 1) {
                UserRepository.sendPhoneCode(phone,nationCode)
            } else {
                UserRepository.sendPhoneVoiceCode(phone,nationCode)
            }

        }, {
            verifyCodeLV.value = it
        })
    }

    fun getVerifyPhone() {
        launchOnlyResult({
            MineRepository.getVerifyPhone()

        }, {
            // Only phoneNum is published, not the whole response.
            verifyPhoneLV.value = it.phoneNum
        })
    }

    fun verifyCodeOrID(map: Map<String, Any>) {
        launchOnlyResult({
            UserRepository.verifyCodeOrID(map)
        }, success = {
            verifyResult.value = true
        }, errorCall = {
            if(it is ResponseThrowable) {
                // Only errors with code 0 publish false and show a toast; other failures leave
                // verifyResult unchanged.
                if(it.code == 0) {
                    verifyResult.value = false
                    ToastUtil.shortShow(it.errMsg)
                }
            }

        }, isShowDialog = true, isHandlerError = true)
    }


    fun modifyPwd(type: Int, oldPwd: String, newPwd: String) {
        launchOnlyResult({
            // The plain success handler is empty, so modifyPwdResultLV is set only through
            // successResponse.
            MineRepository.modifyPayPwd(type,oldPwd, newPwd)
        }, {}, successResponse = {
            modifyPwdResultLV.value = true
        })
    }


    //校验渠道与用户手机是否一致
    fun verifyAgentPhone(phone: String, codeID: Int = 0, code: String = "", type: Int) {
        // If the error is not a ResponseThrowable, verifyResult gets a fixed fallback message
        // instead of errMsg.
        launchOnlyResult({
            MineRepository.verifyAgentPhone(phone, codeID, code, type)

        }, success = {
            verifyResult.value = true

        }, errorCall = {
            verifyResult.value = if (it is ResponseThrowable) it.errMsg else "未知错误"
        }, isShowDialog = true, isHandlerError = true)
    }

    fun getPwdStatus(){
        launchOnlyResult({
            MineRepository.getPwdStatus()
        }, {
            pwdStatusLV.value = it
        }, isHandlerError = true)
    }

}
