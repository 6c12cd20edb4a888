/*
 * Loads a bond change application's details, submits an update with an image URL and receipt flag,
 * uploads a Base64 picture and resubmits an application, each through MineRepository via
 * launchOnlyResult. Results go to LiveData fields that observers watch.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.BondChangeDetails
import com.garvinex.mvvmlib.vm.BaseViewModel

class BondChangeVM : BaseViewModel() {
    val bondChangeDetails: MutableLiveData<BondChangeDetails> = MutableLiveData()
    /**
     * Only ever set to true, after updateApplyChange succeeds, and nothing here resets it.
     */
    val updateSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val uploadUrl: MutableLiveData<String> = MutableLiveData() //上传图片

    fun getApplyChangeDetails(brandId: String) {
        launchOnlyResult(
            { MineRepository.getApplyChangeDetails(brandId) },
            { bondChangeDetails.value = it }
        )
    }

    fun updateApplyChange(id: String, imgUrl: String, isReceipt: Int) {
        // The callback receives the whole response, not only its data
        launchOnlyResult(
            { MineRepository.updateApplyChange(id, imgUrl, isReceipt) },
            successResponse = { updateSuccess.value = true }
        )
    }

    fun uploadPictureBase64(base64str: String) {
        launchOnlyResult(
            { MineRepository.uploadPictureBase64(base64str) },
            { uploadUrl.value = it }
        )
    }

    /**
     * The success callback is empty, so this call sets none of this class's LiveData fields.
     */
    fun updateApplyChangeAgain(id: String) {
        launchOnlyResult(
            { MineRepository.updateApplyChangeAgain(id) },
            successResponse = { }
        )
    }
}
