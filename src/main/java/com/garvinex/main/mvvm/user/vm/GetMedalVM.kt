/*
 * Exposes medal data through medalData, which stays null until getData's callback runs.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.MedalEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class GetMedalVM : BaseViewModel() {
    val medalData = MutableLiveData<MedalEntity>()

    fun getData(){
        // Each call starts a new request, and each result overwrites the previous one.
        launchOnlyResult( {MineRepository.getMedal()},{medalData.value = it})
    }
}
