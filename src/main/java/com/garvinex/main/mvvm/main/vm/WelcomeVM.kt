/*
 * Fetches startup data for the welcome screen. getConfigInfo replaces the H5 url entries in
 * SPUtils with fresh ones, keyed by each entry's typeId as a string. H5 ids and typeIds therefore
 * share one key space. platformPlatform publishes the platform result to observers.
 */
package com.garvinex.main.mvvm.main.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.mvvm.user.entity.PlatformPlatform
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.vm.BaseViewModel

class WelcomeVM : BaseViewModel() {

    val mdConfigList = MutableLiveData<List<MDConfigBean>>()
    val platformPlatform = MutableLiveData<PlatformPlatform>()

    fun getConfigInfo() {
        launchOnlyResult(
            {
                HomeRepository.getConfigInfo()
            },
            {
                // Clear every cached H5 url before storing the fresh config
                H5.values().forEach {
                    SPUtils.remove(MDApplication.appContext, it.id.toString())
                }
                // If two entries share a typeId, the later one in the list overwrites the earlier
                // url.
                it.forEach {
                    SPUtils.put(MDApplication.appContext, it.typeId.toString(), it.url)
                }
            }

        )
    }


    fun platformPlatform() {
        // On failure, errorCall publishes a PlatformPlatform of zeros and an empty string, so
        // observers still receive a value.
        launchOnlyResult(
            {
                HomeRepository.platformPlatform()
            },
            {
                platformPlatform.value = it
            },
            errorCall = {
                platformPlatform.value = PlatformPlatform(0,0,"")
            },
            isHandlerError = true
        )
    }

}
