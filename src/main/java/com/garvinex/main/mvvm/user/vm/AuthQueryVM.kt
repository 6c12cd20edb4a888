/*
 * Loads authorisation query results and agency history from MineRepository. Each request runs
 * through launchOnlyResult, and its result block writes the returned data into a LiveData for
 * observers.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.main.mvvm.user.entity.AccreditQueryBean
import com.garvinex.main.mvvm.user.entity.AgencyHistory
import com.garvinex.mvvmlib.vm.BaseViewModel

class AuthQueryVM : BaseViewModel() {
    val accreditQueryBean = MutableLiveData<AccreditQueryBean>()
    fun accreditQuery(query: String,brandId:String){
        launchOnlyResult(
            { MineRepository.accreditQuery(query, brandId ) },
            {
                accreditQueryBean.value=it
            }
        )
    }

    val agencyHistoryLV = MutableLiveData<List<Any>>()
        fun searchAgencyHistory(){
            // Builds a flat list of mixed item types: each history entry, then a 15F DivideLine,
            // then that entry's agencies. For example, two entries with 2 and 1 agencies give 4 +
            // 3 = 7 items.
            val data = mutableListOf<Any>()
            launchOnlyResult(
                { MineRepository.searchAgencyHistory() },
                {
                    it.forEach { his ->
                        data.add(his)
                        data.add(DivideLine(height = 15F))
                        data.addAll(his.agenciesList)
                    }
                    agencyHistoryLV.value=data
                }
            )
        }
}
