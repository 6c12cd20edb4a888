/*
 * Looks up agent details by phone, then binds an agent with brand ids and identity fields through
 * MineRepository. Each result block posts the outcome to its own LiveData.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.BindAgentInfo
import com.garvinex.mvvmlib.vm.BaseViewModel

class BindShopkeeperVM : BaseViewModel() {
    val agentInfoLV = MutableLiveData<BindAgentInfo>()
    fun getBindAgentInfo(phone: String){
        launchOnlyResult(
            { MineRepository.getBindAgentInfo(phone) },
            {
                agentInfoLV.value=it
            }
        )
    }

    val bindAgentLV = MutableLiveData<Boolean>()
    fun bindAgent(brandIds:String, agentName:String,idCard:String,phone:String, sex:String){
        launchOnlyResult(
            { MineRepository.bindAgent(brandIds,agentName,idCard,phone,sex) },
            {
                // Only the isAttachments flag of the bind response is published, so observers get
                // a Boolean and not the full response.
                bindAgentLV.value=it.isAttachments
            }
        )
    }
}
