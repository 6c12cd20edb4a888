/*
 * Loads a refund flow and paged deposit details for a brandId from MineRepository, each request
 * writing its result into a separate LiveData.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.DepositDetailsEntity
import com.garvinex.main.mvvm.user.entity.RefundFlow
import com.garvinex.mvvmlib.vm.BaseViewModel

class AuthBondVM : BaseViewModel() {

    val refundFlow = MutableLiveData<RefundFlow>()
    fun getRefundFlow(brandId : String) {
        launchOnlyResult( { MineRepository.refundFlow(brandId) },{
            refundFlow.value = it
        })
    }

    val depositDetails = MutableLiveData<DepositDetailsEntity>()
    /**
     * pageIndex goes straight to the repository; each call replaces depositDetails with that
     * page's result instead of adding it to earlier pages.
     */
    fun bondMoneyList(brandId : String,pageIndex : Int) {
        launchOnlyResult( { MineRepository.bondMoneyList(brandId,pageIndex) },{
            depositDetails.value = it
        })
    }
}
