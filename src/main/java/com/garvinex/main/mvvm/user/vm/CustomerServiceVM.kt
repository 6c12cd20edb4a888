/*
 * Exposes customer service data to observers through csInfoLV, which getCustomerService fills.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.CustomerServiceEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class CustomerServiceVM : BaseViewModel() {

    val csInfoLV = MutableLiveData<CustomerServiceEntity>()

    fun getCustomerService(){
        // The callback assigns value rather than calling postValue, so it must run on the main
        // thread.
        launchOnlyResult( {MineRepository.getCustomerService()},{csInfoLV.value = it})
    }
}
