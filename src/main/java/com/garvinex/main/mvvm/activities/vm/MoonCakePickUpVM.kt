/*
 * Fetches the moon cake pick-up detail through ActivityRepository and publishes it in detailLV, so
 * a screen calls getDetail and then observes detailLV for the result.
 */
package com.garvinex.main.mvvm.activities.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.ActivityRepository
import com.garvinex.main.mvvm.activities.entity.MoonCakePickUpDetail
import com.garvinex.mvvmlib.vm.BaseViewModel

class MoonCakePickUpVM : BaseViewModel() {

    val detailLV = MutableLiveData<MoonCakePickUpDetail>()

    fun getDetail() {
        launchOnlyResult(
            {
                ActivityRepository.getMoonCakePickUpDetail()
            },
            {
                detailLV.value = it
            }
        )
    }
}
