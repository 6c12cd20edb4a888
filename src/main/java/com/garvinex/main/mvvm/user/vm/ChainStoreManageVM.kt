/*
 * Holds the data for a chain-store management screen as separate LiveData holders, each paired
 * with a no-argument getter that returns it and a loader that calls MineRepository through
 * launchOnlyResult. Each loader's result block assigns the returned value to its own LiveData.
 * Observers subscribe through the getters and then call the loaders. The pairs share no state with
 * each other.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.AgentListBean
import com.garvinex.main.mvvm.user.entity.GetChainStoreCard
import com.garvinex.main.mvvm.user.entity.GetTeamStore
import com.garvinex.main.mvvm.user.entity.GetTeamStoreInfo
import com.garvinex.mvvmlib.vm.BaseViewModel

class ChainStoreManageVM : BaseViewModel() {

    private val teamStore = MutableLiveData<GetTeamStore>()
    fun getTeamStore(): MutableLiveData<GetTeamStore> = teamStore
    /**
     * A null agentId is sent as an empty string. This is the only loader here that passes
     * isHandlerError = true.
     */
    fun getTeamStore(brandId: String, agentId: String?) {
        launchOnlyResult(
            { MineRepository.getTeamStore(brandId, agentId ?: "") },
            {
                teamStore.value = it
            }, isHandlerError = true)
    }

    private val teamStoreInfo = MutableLiveData<GetTeamStoreInfo>()
    fun getTeamStoreInfo(): MutableLiveData<GetTeamStoreInfo> = teamStoreInfo
    /**
     * A null agentId becomes an empty string before the repository call.
     */
    fun getTeamStoreInfo(agentId: String?, dateTimes: String, isGold: Int) {
        launchOnlyResult(
            { MineRepository.getTeamStoreInfo(agentId ?: "", dateTimes, isGold) },
            {
                teamStoreInfo.value = it
            })
    }

    private val agentListBeanLv = MutableLiveData<List<AgentListBean>>()
    fun getAgentListBeanLv(): MutableLiveData<List<AgentListBean>> = agentListBeanLv
    fun getTeamList(
        brandId: String,
        agentId: String,
        typeSort: Int,
        isGold: Int,
        pageIndex: Int,
        orderBy: Int
    ) {
        // isShowDialog is true only when pageIndex is 1, so later pages load without that flag.
        launchOnlyResult(
            { MineRepository.getTeamList(brandId, agentId,typeSort,isGold,pageIndex,orderBy) },
            {
                // Each page's list replaces the previous value instead of being appended, so
                // keeping earlier pages is left to observers.
                agentListBeanLv.value = it
            },
            isShowDialog = pageIndex == 1
        )
    }

    private val agentListBeanLvCv = MutableLiveData<List<AgentListBean>>()
    fun getAgentListBeanLvCv(): MutableLiveData<List<AgentListBean>> = agentListBeanLvCv
    fun getTeamListCv(
        agentId: String,
        pageIndex: Int
    ) {
        // This follows the same paging rule as getTeamList: the dialog flag is true only for page
        // 1, and each page replaces the held list.
        launchOnlyResult(
            { MineRepository.getTeamListCv(agentId,pageIndex) },
            {
                agentListBeanLvCv.value = it
            },
            isShowDialog = pageIndex == 1
        )
    }


    private val chainStoreCard = MutableLiveData<GetChainStoreCard>()
    fun getChainStoreCard(): MutableLiveData<GetChainStoreCard> = chainStoreCard
    /**
     * Unlike the other agentId loaders, this one takes a non-null agentId and passes it unchanged.
     */
    fun getChainStoreCard(agentId: String) {
        launchOnlyResult(
            { MineRepository.getChainStoreCard(agentId) },
            {
                chainStoreCard.value = it
            })
    }


}
