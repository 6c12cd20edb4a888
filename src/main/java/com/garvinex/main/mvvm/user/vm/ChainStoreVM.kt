/*
 * ViewModel for chain-store screens: each public fetch method hands a MineRepository call to
 * launchOnlyResult and writes the result it receives into its own LiveData, which observers read.
 * It also turns a StoreInfoEntity into labelled display rows without any network call. Each
 * LiveData here is written by exactly one method, and every write replaces the previous value.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.AgentListBean
import com.garvinex.main.mvvm.user.entity.AllotAgentInfo
import com.garvinex.main.mvvm.user.entity.GeneratePosterEntity
import com.garvinex.main.mvvm.user.entity.GetChainStoreCard
import com.garvinex.main.mvvm.user.entity.NewOrLessList
import com.garvinex.main.mvvm.user.entity.StoreInfoEntity
import com.garvinex.main.mvvm.user.entity.StoreInfoItem
import com.garvinex.main.mvvm.user.entity.StoreSearchHistory
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.vm.BaseViewModel

class ChainStoreVM :BaseViewModel() {


    val storeInfoLV = MutableLiveData<StoreInfoEntity>()
    val newOrLessListLV = MutableLiveData<NewOrLessList>()
    val searchHistoryLV = MutableLiveData<StoreSearchHistory>()
    val searchResultLV = MutableLiveData<List<AgentListBean>>()
    /**
     * Holds the whole BaseResponse instead of only its data, so observers of delHistory also
     * receive the response wrapper.
     */
    val delHistoryLV = MutableLiveData<BaseResponse<Any?>>()
    val storeAllotLV = MutableLiveData<AllotAgentInfo>()
    val setStoreAllotLV = MutableLiveData<AllotAgentInfo>()
    val posterLV = MutableLiveData<GeneratePosterEntity>()
    val chainStoreCard = MutableLiveData<GetChainStoreCard>()





    /**
     * Returns seven rows in a fixed order, each pairing a label with a value. All values except
     * openTimes get a unit suffix, so orderNum 12 becomes "12单" and achievement 300 becomes
     * "300元".
     */
    fun getStoreInfoList(info: StoreInfoEntity): MutableList<StoreInfoItem> {

        val data = mutableListOf<StoreInfoItem>()

        data.add(StoreInfoItem("开店时间", info.openTimes))
        data.add(StoreInfoItem("店铺采购订单数", "${info.orderNum}单"))
        data.add(StoreInfoItem("店铺采购业绩", "${info.achievement}元"))
        data.add(StoreInfoItem("连锁店铺总数", "${info.chainStoreTotal}店"))
        data.add(StoreInfoItem("新增连锁店铺", "${info.newPerson}店"))
        data.add(StoreInfoItem("待审核连锁店铺", "${info.examineStore}店"))
        data.add(StoreInfoItem("已失效连锁店铺", "${info.lessenPerson}店"))

        return data
    }

    /**
     * Reads the same orderNum and achievement fields as getStoreInfoList, but returns only three
     * rows under different labels.
     */
    fun getStoreInfoSuperVList(info: StoreInfoEntity): MutableList<StoreInfoItem> {

        val data = mutableListOf<StoreInfoItem>()

        data.add(StoreInfoItem("开店时间", info.openTimes))
        data.add(StoreInfoItem("超V定制订单数", "${info.orderNum}单"))
        data.add(StoreInfoItem("定制商品业绩", "${info.achievement}元"))


        return data
    }


    fun chainStoreInfo(agentId: String) {
        // The first lambda performs the request. The second receives its result and sets value,
        // not postValue, so it must run on the main thread.
        launchOnlyResult({
            MineRepository.chainStoreInfo(agentId)
        }, {
            storeInfoLV.value = it
        })
    }

    /**
     * Each page overwrites newOrLessListLV rather than appending, so callers that page through
     * results must accumulate them themselves.
     */
    fun chainStoreNewOrLess(agentId: String,dateTimes: String,type: Int,brandId: Int,pageIndex: Int,pageSize: Int) {
        launchOnlyResult({
            MineRepository.chainStoreNewOrLess(agentId,dateTimes,type,brandId,pageIndex,pageSize)
        }, {
            newOrLessListLV.value = it
        })
    }

    fun getStoreSearchHistory() {
        launchOnlyResult({
            MineRepository.getStoreSearchHistory()
        }, {
            searchHistoryLV.value = it
        })
    }

    fun getStoreSearchResult(search: String) {
        launchOnlyResult({
            MineRepository.getStoreSearchResult(search)
        }, {
            searchResultLV.value = it
        })
    }

    fun delHistory() {
        // The whole response is needed here, not only its data
        launchOnlyResult({
            MineRepository.delStoreSearchHistory()
        }, successResponse = {
            delHistoryLV.value = it
        })
    }

    fun getAllotInfo( agentId: String) {
        launchOnlyResult({
            MineRepository.getStoreAllotInfo(agentId)
        }, {
            storeAllotLV.value = it
        })
    }

    fun setAllotInfo(agentId: String, phone: String) {
        launchOnlyResult({
            // The repository takes phone before agentId, the reverse of this method's parameter
            // order.
            MineRepository.setStoreAllotInfo(phone, agentId)
        }, {
            setStoreAllotLV.value = it
        })
    }


    /**
     * Unlike the other fetches, the ids are Ints.
     */
    fun generatePoster(agentId: Int,pushManId:Int) {
        launchOnlyResult({
            MineRepository.generatePoster(agentId, pushManId)
        }, {
            posterLV.value = it
        })
    }

    fun getChainStoreCard(agentId: String) {
        launchOnlyResult({
            MineRepository.getChainStoreCard(agentId)
        }, {
            chainStoreCard.value = it
        })
    }






}
