/*
 * Backs the user's code screen: most methods run a MineRepository call through the inherited
 * launchOnlyResult and assign the returned value to a matching LiveData for observers.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.MyQRcode
import com.garvinex.main.mvvm.user.entity.ShopCode
import com.garvinex.mvvmlib.vm.BaseViewModel

class MyCodeVM : BaseViewModel() {

    val myCode = MutableLiveData<MyQRcode>()
    val uploadSuccess = MutableLiveData<Boolean>()
    val uploadResult = MutableLiveData<String>()
    val shopCode = MutableLiveData<ShopCode>()

    fun getMyCode_2() {
        launchOnlyResult({ MineRepository.getMyQRcode() }, {
            myCode.value = it
        })
    }

    fun uploadCode(type: Int = 1, url: String = "") {
        // The second lambda is empty, so the upload's returned value is dropped; uploadSuccess is
        // set to true only from the third lambda, and nothing here sets it to false.
        launchOnlyResult({ MineRepository.uploadQRcode(type, url) }, {}, {
            uploadSuccess.value = true
        })
    }

    fun uploadPictureBase64(base64str: String) {
        launchOnlyResult({ MineRepository.uploadPictureBase64(base64str) }, {
            uploadResult.value = it
        })
    }

    /**
     * Callers that pass no brandId request "3".
     */
    fun getCode(brandId: String = "3") {
        launchOnlyResult({ MineRepository.getCode(brandId) }, {
            shopCode.value = it
        })
    }

}
