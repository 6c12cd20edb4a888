/*
 * View-model state for an enterprise certification form: it loads saved certification data,
 * uploads base64 images, reads ID cards by OCR and submits the form. Each repository call runs
 * through launchOnlyResult, and its success lambda writes a MutableLiveData for observers to
 * watch. Image uploads chain into OCR: an upload of type 1 or 2 stores the returned string and
 * then starts an OCR call on it. So an ID card result can only appear after its upload has
 * succeeded.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.order.entity.CertificationEntity
import com.garvinex.main.mvvm.order.entity.EnterpriseCertificationEntity
import com.garvinex.main.mvvm.order.entity.OCRidCard
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * 企业认证
 */
class CertificationEnterpriseVM : BaseViewModel() {
    /**
     * Filled only by getCertificationInfo, with the attachment response nested in response.entity.
     */
    val enterpriseCertificationEntity = MutableLiveData<EnterpriseCertificationEntity>()

    /**
     * Only ever set to true, after a successful submit; nothing here resets it.
     */
    val submitResult = MutableLiveData<Boolean>()
    /**
     * These four hold the strings returned by uploadPictureBase64 for type codes 1, 2, 3 and 4 in
     * that order.
     */
    val idCardFrontImg = MutableLiveData<String>()
    val idCardBackImg = MutableLiveData<String>()
    val businessIdentifyImg = MutableLiveData<String>()
    val accountValidImg = MutableLiveData<String>()
    /**
     * The front and back results are kept apart by the imgIndex tag that uploadPictureBase64
     * passes to ocrIdCard.
     */
    val ocrIdCardFrontResult = MutableLiveData<OCRidCard>()
    val ocrIdCardBackResult = MutableLiveData<OCRidCard>()

    fun getCertificationInfo() {
        launchOnlyResult(
            {
                // Both repository calls run in sequence in one block, so the entity is posted only
                // after the attachment request returns.
                val enterpriseEntity = MineRepository.getEnterpriseAttrchInfo()
                // the attachment info is only fetched when enterprise data is present
                enterpriseEntity.response?.entity = MineRepository.getAttrchInfo().response
                enterpriseEntity
            },
            {
                enterpriseCertificationEntity.value = it
            })
    }

    fun addEnterpriseCertification(
        companyName: String,
        code: String,
        idCardFront: String,
        idCardBack: String,
        imgUrl: String,
        accountValidImg: String,
        email: String,
        businessAddress: String
    ) {
        launchOnlyResult(
            {
                // All eight arguments go through unchanged and in this order; nothing is validated
                // here, and the returned value is ignored on success.
                MineRepository.addEnterpriseCertification(
                    companyName,
                    code,
                    idCardFront,
                    idCardBack,
                    imgUrl,
                    accountValidImg,
                    email,
                    businessAddress
                )
            },
            successResponse = {
                submitResult.value = true
            }
        )
    }

    private fun ocrIdCard(imgUrl: String, imgIndex: String) {
        launchOnlyResult({
            MineRepository.ocrIdCard(imgUrl)
        }, {
            // Any tag other than "IDCardFront" goes to the back result, so "IDCardBack" lands in
            // ocrIdCardBackResult.
            if (imgIndex == "IDCardFront") {
                ocrIdCardFrontResult.value = it
            } else {
                ocrIdCardBackResult.value = it
            }
        })
    }

    /**
     * 上传图片文件 使用base64字符串
     */
    fun uploadPictureBase64(base64str: String, type: Int) {
        launchOnlyResult({
            MineRepository.uploadPictureBase64(base64str)
        }, {
            // For example, type 2 stores the string in idCardBackImg and then runs ocrIdCard with
            // "IDCardBack". Any type outside 1 to 4 still uploads, but the returned string is
            // discarded.
            when (type) {
                1 -> {
                    idCardFrontImg.value = it
                    ocrIdCard(it, "IDCardFront")
                }
                2 -> {
                    idCardBackImg.value = it
                    ocrIdCard(it, "IDCardBack")
                }
                3 -> {
                    businessIdentifyImg.value = it
                }
                4 -> {
                    accountValidImg.value = it
                }
            }
        })
    }

}
