/*
 * Fetches trial list pages through TrialRepository, passing an empty first argument, and sets each
 * result on one LiveData.
 */
package com.garvinex.main.mvvm.trial.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.TrialRepository
import com.garvinex.main.mvvm.trial.entity.OnTryListEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class OnTrialListVM : BaseViewModel() {

    val onTryListEntity: MutableLiveData<List<OnTryListEntity>> by lazy {
        // First access creates the LiveData and requests page 1; each later page replaces its
        // value.
        MutableLiveData<List<OnTryListEntity>>().also { getOnTryList(1) }
    }

    fun getOnTryList(page: Int) {
        launchOnlyResult(
            {
                TrialRepository.getTryList("", page)
            },
            { onTryListEntity.value = it }
        )
    }
}
