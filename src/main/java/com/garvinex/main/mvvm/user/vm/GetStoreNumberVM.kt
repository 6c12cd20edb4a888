/*
 * Exposes a store number list through storeNumber, which getStoreNumber_2 loads from
 * MineRepository.getCardAuthList.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.StoreNumber
import com.garvinex.mvvmlib.vm.BaseViewModel

class GetStoreNumberVM : BaseViewModel() {
    val storeNumber = MutableLiveData<List<StoreNumber>>()

    fun getStoreNumber_2(){
        // Assigning value replaces the whole list, so observers get the new list and not a merge.
        launchOnlyResult( {MineRepository.getCardAuthList()},{storeNumber.value = it})
    }

}
