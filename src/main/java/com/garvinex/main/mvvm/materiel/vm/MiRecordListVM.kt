/*
 * Loads a paged record list and a log through MaterielRepository and publishes each result into
 * its own MutableLiveData for observers.
 */
package com.garvinex.main.mvvm.materiel.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.mvvm.materiel.entity.GetInterGralLogEntity
import com.garvinex.main.mvvm.materiel.entity.MiRecordListEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class MiRecordListVM: BaseViewModel() {

    val miRecordListEntity = MutableLiveData<MiRecordListEntity>()

    /**
     * Asks for the given page at a fixed size of 10 and replaces the LiveData value, so earlier
     * pages are not kept here.
     */
    fun getInterGralList(totalCount: Int, page: Int,){
        launchOnlyResult( {MaterielRepository.getInterGralList(totalCount, page,10)},{
            miRecordListEntity.value = it
        }, isShowDialog = false)
    }

    // The log is requested the first time this LiveData is accessed.
    val getInterGralLogEntity: MutableLiveData<GetInterGralLogEntity> by lazy {
        MutableLiveData<GetInterGralLogEntity>().apply {
            getInterGralLog()
        }
    }

    /**
     * Leaves isShowDialog at its default, unlike the list request.
     */
    fun getInterGralLog(){
        launchOnlyResult( {MaterielRepository.getInterGralLog()},{
            getInterGralLogEntity.value = it
        })
    }
}
