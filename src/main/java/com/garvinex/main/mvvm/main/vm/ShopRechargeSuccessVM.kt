/*
 * Loads ticket message data from the home repository and publishes it in ticketMsg for observers,
 * with no loading dialog shown.
 */
package com.garvinex.main.mvvm.main.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.user.entity.GetTicketMsg
import com.garvinex.mvvmlib.vm.BaseViewModel

class ShopRechargeSuccessVM : BaseViewModel() {

    val ticketMsg = MutableLiveData<GetTicketMsg>()

    /**
     * Renamed on the JVM because the ticketMsg property's getter already uses this name.
     */
    @JvmName("getTicketMsg_2") fun getTicketMsg(){
        launchOnlyResult({
            HomeRepository.getTicketMsg()
        },{
            ticketMsg.value = it
        }, isShowDialog = false)

    }
}
