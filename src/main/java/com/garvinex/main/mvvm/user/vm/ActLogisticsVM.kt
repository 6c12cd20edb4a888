/*
 * Fetches a logistics list and a single logistics detail from MineRepository via launchOnlyResult,
 * writing each result into its own LiveData for observers.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.ActLogisticsDetail
import com.garvinex.mvvmlib.vm.BaseViewModel

class ActLogisticsVM : BaseViewModel() {

    val dataLV = MutableLiveData<List<Any>>()
    fun getLogistics() {
        launchOnlyResult({ MineRepository.getLogistics() }, {
            dataLV.value = it
        })
    }

    val detailLV = MutableLiveData<ActLogisticsDetail>()
    /**
     * Each call replaces detailLV with the latest detail, so only the most recent id is shown.
     */
    fun getDetail(id: Int) {
        launchOnlyResult({ MineRepository.getLogisticsDetail(id) }, {
            detailLV.value = it
        })
    }
}
