/*
 * Loads paged LiveRPRecord data into LiveData for observers. Assigning page fetches the list, and
 * assigning detailPage fetches the detail for the current liveId, so liveId must be set before
 * detailPage.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.LiveRPRecord
import com.garvinex.main.mvvm.user.entity.LiveRPRecordDetail
import com.garvinex.mvvmlib.vm.BaseViewModel

class LiveRedRecordVM : BaseViewModel() {

    /**
     * getDetail reads this only when a request starts, so changing it alone fetches nothing.
     */
    var liveId = 0

    var page = 1
        set(value) {
            field = value
            getList()
        }
    val listLV = MutableLiveData<List<LiveRPRecord>>()

    fun getList() {
        launchOnlyResult({
            MineRepository.getRPRecord(page)
        }, { list ->
            listLV.value = list
        })
    }

    var detailPage = 1
        set(value) {
            field = value
            getDetail()
        }
    val detailLV = MutableLiveData<LiveRPRecordDetail>()

    private fun getDetail() {
        launchOnlyResult({
            MineRepository.getRPDetail(liveId, detailPage)
        }, { detail ->
            detailLV.value = detail
        })
    }
}
