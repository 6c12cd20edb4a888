/*
 * Holds the data for a certification screen and fills each LiveData field from a repository call
 * run through launchOnlyResult, whose second lambda writes the result. Photo upload chains into ID
 * card recognition: the string the upload returns goes to uploadResult and is then passed to the
 * recognition call, whose result lands in the front or back field. The text and voice code
 * requests share one field, so observers cannot tell which kind was sent.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.order.entity.CertificationEntity
import com.garvinex.main.mvvm.order.entity.OCRidCard
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.vm.BaseViewModel

class CertificationVM : BaseViewModel() {

    val sndPhoneCodeEntity = MutableLiveData<VerifyCodeBean>()  //验证码

    val certificationEntity = MutableLiveData<CertificationEntity>()//认证信息
    /**
     * Gets the same data as certificationEntity, but only getCertificationInfoV2 writes it, so two
     * observers can request it separately without setting each other's field.
     */
    val certificationEntityV2 = MutableLiveData<CertificationEntity>()//认证信息

    /**
     * Only ever set to true, and only from submitAttrchInfo's successResponse callback.
     */
    val submitResult = MutableLiveData<Boolean>()//提交结果

    val uploadResult = MutableLiveData<String>()//上传结果

    val ocrIdCardFrontResult = MutableLiveData<OCRidCard>()//身份证正面结果

    val ocrIdCardBackResult = MutableLiveData<OCRidCard>()//身份证反面结果


    fun getCertificationInfo(){
        launchOnlyResult({
            MineRepository.getAttrchInfo()
        },{
            certificationEntity.value = it
        })
    }

    fun getCertificationInfoV2(){
        launchOnlyResult({
            MineRepository.getAttrchInfo()
        },{
            certificationEntityV2.value = it
        })
    }

    fun submitAttrchInfo(jsonStr: String) {
        launchOnlyResult({
            MineRepository.submitAttrchInfo(jsonStr)
        }, successResponse = {
            submitResult.value = true
        })

    }

    /**
     * 发送语音验证码
     */
    fun sendVoiceCode(phone: String, nationCode: String) {
        launchOnlyResult({ UserRepository.sendPhoneVoiceCode(phone, nationCode) }, {
            sndPhoneCodeEntity.value = it
        })
    }

    /**
     * 发送文字验证码
     */
    fun sendPhoneCode(phone: String, nationCode: String) {
        launchOnlyResult({ UserRepository.sendPhoneCode(phone, nationCode) }, {
            sndPhoneCodeEntity.value = it
        })
    }

    /**
     * 身份证识别
     */
     private fun ocrIdCard(imgUrl:String,imgIndex:String) {
        launchOnlyResult({
            MineRepository.ocrIdCard(imgUrl)
        }, {
            // Any imgIndex other than exactly "IDCardFront", such as "IDCardBack" or a typo, goes
            // to the back result.
            if(imgIndex=="IDCardFront"){
                ocrIdCardFrontResult.value=it
            }else{
                ocrIdCardBackResult.value=it
            }
        })
    }

    /**
     * 上传照片
     */
    fun uploadPictureBase64(base64str: String,imgIndex:String){
        launchOnlyResult({
            MineRepository.uploadPictureBase64(base64str)
        },{
            uploadResult.value=it
            // uploadResult is set first, then the same returned string is used as the image URL,
            // so recognition starts only after an upload has returned.
            ocrIdCard(it,imgIndex)
        })
    }
}
