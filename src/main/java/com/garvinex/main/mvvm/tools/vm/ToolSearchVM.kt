/*
 * Backs a tool search screen. Each method runs a ToolsRepository call through launchOnlyResult and
 * posts what it returns into a LiveData for observers. getSelData and getGoodsByType both write
 * resultLv, so whichever finishes last sets the shown list.
 */
package com.garvinex.main.mvvm.tools.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.tools.entity.SearchItem
import com.garvinex.main.mvvm.tools.entity.SearchList
import com.garvinex.mvvmlib.vm.BaseViewModel

class ToolSearchVM : BaseViewModel() {
    val dataLv = MutableLiveData<List<SearchItem>>()
    val resultLv = MutableLiveData<List<SearchList>>()
    val delResult = MutableLiveData<Boolean>()

    fun getSelItem(labId:Int) {
        launchOnlyResult({
            ToolsRepository.getSelItem(labId, 6)
        }, {
            dataLv.value = it
        })
    }

    fun getSelData(labId:Int, keywords:String) {
        launchOnlyResult({
            ToolsRepository.getSelData(labId, keywords)
        }, {
            // onEach changes each item in place and returns the same list, so with labId 3 every
            // SearchList gets itemType 3 before observers see it.
            resultLv.value = it.onEach { item: SearchList ->
                item.itemType = labId
            }
        })
    }

    fun delHistory(labId:Int) {
        launchOnlyResult({
            ToolsRepository.delHistory(labId)
        }, {
            // the returned payload is not used
        }, {
            // This runs in the third callback, not the one that gets the payload; delResult is
            // only ever set to true.
            delResult.value = true
        })
    }

    fun getGoodsByType(labId: Int) {
        launchOnlyResult({
            ToolsRepository.getGoodsByType(labId)
        }, {
            resultLv.value = it.onEach { item: SearchList ->
                item.itemType = labId
            }
        })
    }
}
