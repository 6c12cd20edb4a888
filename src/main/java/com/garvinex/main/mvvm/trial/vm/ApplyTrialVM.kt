/*
 * Backs a trial-application screen. Each public method hands launchOnlyResult a repository request
 * block and a success callback, and the callback writes into one of five MutableLiveData fields
 * that observers read. The status, verification-code and upload fields receive the response value
 * itself. The two submit fields only ever receive true, which signals success without a payload.
 */
package com.garvinex.main.mvvm.trial.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.http.repository.TrialRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.trial.entity.ApplyStatusEntity
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * 申请试用的vm
 */
class ApplyTrialVM : BaseViewModel() {
    val applyStatusEntity = MutableLiveData<ApplyStatusEntity>()
    @JvmName("applyStatusEntityGetter") fun getApplyStatusEntity() = applyStatusEntity
    val sndPhoneCodeEntity = MutableLiveData<VerifyCodeBean>()
    @JvmName("sndPhoneCodeEntityGetter") fun getSndPhoneCodeEntity() = sndPhoneCodeEntity
    val addOntrialResult = MutableLiveData<Boolean>()
    @JvmName("addOntrialResultGetter") fun getAddOntrialResult() = addOntrialResult
    val addPresentationResult = MutableLiveData<Boolean>()
    @JvmName("addPresentationResultGetter") fun getAddPresentationResult() = addPresentationResult
    val uploadResult = MutableLiveData<String>()
    @JvmName("uploadResultGetter") fun getUploadResult() = uploadResult
    /**
     * @param isVoiceCode 是否语音验证码
     * @param phone 手机号
     * @param nationCode 国家编号
     */
    fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
        launchOnlyResult(
            {
                // The flag alone picks the voice or text request, and both branches post the same
                // VerifyCodeBean type to sndPhoneCodeEntity.
                if (isVoiceCode) UserRepository.sendPhoneVoiceCode(phone, nationCode)
                else UserRepository.sendPhoneCode(phone, nationCode)
            },
            { sndPhoneCodeEntity.value = it })
    }

    /**
     * 获取申请状态
     */
    fun getApplyStatus(oid: String) {
        launchOnlyResult(
            { TrialRepository.getApplyStatus(oid) },
            { applyStatusEntity.value = it })
    }

    /**
     * 申请试用
     */
    fun addOntrial(data: String) {
        launchOnlyResult(
            { TrialRepository.addOntrial(data) },
            successResponse = { addOntrialResult.value = true })
    }

    /**
     * 提交报告内容与图片
     */
    fun addPresentation(Poid: String, PContent: String, PImage: String) {
        launchOnlyResult(
            { TrialRepository.addPresentation(Poid, PContent, PImage) },
            successResponse = { addPresentationResult.value = true })
    }
    /**
     * The base64 string goes to the repository unchanged, and the string it returns is posted to
     * uploadResult.
     */
    fun uploadPictureBase64(base64str: String) {
        launchOnlyResult(
            { MineRepository.uploadPictureBase64(base64str) },
            { uploadResult.value = it })
    }
}
