/*
 * Fetches one page of junior accounts for a brand, agent and search string, and posts the result
 * to juniorAccountLV.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.JuniorAccountEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class JuniorAccountVM: BaseViewModel(){
    val juniorAccountLV=MutableLiveData<JuniorAccountEntity>()

    /**
     * With no arguments it asks for brandId 3, AgentId 0, an empty search and page 1.
     */
    fun getJuniorAccount(brandId: Int=3,AgentId:Int=0,search: String="",pageIndex: Int=1) {
        launchOnlyResult({ MineRepository.getJuniorAccount(brandId,AgentId,search,pageIndex) },{juniorAccountLV.value=it})
    }
}
