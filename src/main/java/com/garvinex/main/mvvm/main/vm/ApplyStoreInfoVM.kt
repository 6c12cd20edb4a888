/*
 * Backs a store-application form: it loads the form's fields, submits the filled-in values and
 * requests phone or voice verification codes, passing each repository call to launchOnlyResult and
 * writing the success result into the LiveData the screen observes.
 */
package com.garvinex.main.mvvm.main.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.main.entity.ApplyInfoResponse
import com.garvinex.main.mvvm.main.entity.SubmitApplyInfoResponse
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.vm.BaseViewModel

class ApplyStoreInfoVM : BaseViewModel() {

    /**
     * getVoiceCode and getPhoneCode both write here, so an observer sees only the latest result
     * and cannot tell which request produced it.
     */
    val verifyCodeLiveData: MutableLiveData<VerifyCodeBean> = MutableLiveData()
    val applyInfoLV: MutableLiveData<ApplyInfoResponse> = MutableLiveData()
    val submitApplyInfoLV: MutableLiveData<SubmitApplyInfoResponse> = MutableLiveData()

    /**
     * 获取申请入驻填写信息
     */
    fun getApplyInfo(brandTypeId: Int,levelCode:Int) {
        // applyInfoLV is written only from the success callback.
        launchOnlyResult(
            block = {
                HomeRepository.getApplyInfo(brandTypeId,levelCode)
            }, success = {
                applyInfoLV.value = it
            }
        )
    }

    /**
     * 提交申请入驻填写信息
     */
    fun submitApplyInfo(map : Map<String,Any>) {
        // The map goes to the repository unchanged, so its keys and value types must match what
        // that request expects.
        launchOnlyResult(
            block = {
                HomeRepository.submitApplyInfo(map)
            }, success = {
                submitApplyInfoLV.value = it
            }
        )
    }

    /**
     * 获取语音验证码
     */
    fun getVoiceCode(phone:String,nationCode:String){
        launchOnlyResult(
            block = {
                UserRepository.sendPhoneVoiceCode(phone,nationCode)
            }, success = {
                verifyCodeLiveData.value = it
            }
        )
    }

    /**
     * 获取手机验证码
     */
    fun getPhoneCode(phone:String,nationCode:String){
        // This differs from getVoiceCode only in the repository call it makes.
        launchOnlyResult(
            block = {
                UserRepository.sendPhoneCode(phone,nationCode)
            }, success = {
                verifyCodeLiveData.value = it
            }
        )
    }
}
