/*
 * Uploads a Base64 license picture, registers the returned image URL as the license, then reloads
 * the license into licenseLV for observers. Each step starts from the result callback of the
 * previous call.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.LicenseEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class BusinessLicenseVM : BaseViewModel() {

    /*=============================================LiveData==================================================*/
    val licenseLV = MutableLiveData<LicenseEntity>()

    /*=============================================Function==================================================*/

    fun uploadPictureBase64(base64str: String) {
        launchOnlyResult(
            { MineRepository.uploadPictureBase64(base64str) },
            {
                // The upload result is used as the image URL and passed on to register the
                // license.
                uploadLicense(it)
            }
        )
    }

    fun getLicense() {
        launchOnlyResult(
            { MineRepository.getLicense() },
            {
                licenseLV.value = it
            }
        )
    }

    /**
     * Private, so it is reached only after a picture upload, and it ends by refreshing licenseLV
     * through getLicense.
     */
    private fun uploadLicense(imgUrl: String) {
        // Reacts to the whole response instead of its data
        launchOnlyResult(
            { MineRepository.uploadLicense(imgUrl) },
            successResponse = { getLicense() }
        )
    }

}
