/*
 * Builds filter tags from sub-level counts for a shopkeeper record screen and loads one page of
 * records for a chosen type and level. getTags publishes the tag list to tagsLV, and getList
 * publishes each page to listLV.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.tools.entity.OtherTagItem
import com.garvinex.main.mvvm.user.entity.ChainSKListEntity
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.vm.BaseViewModel

class ChainShopkeeperOrderRecordVM : BaseViewModel() {

    /*=============================================LiveData==================================================*/
    val tagsLV = MutableLiveData<List<OtherTagItem>>()
    val listLV = MutableLiveData<List<ChainSKListEntity>>()

    /*=============================================Function==================================================*/

    fun getTags(type: Int) {
        launchOnlyResult(
            { MineRepository.getAgencySubLevel(type) },
            {
                // The "all" tag, with id 99, always comes first and carries the total count, so
                // totalNum 12 gives the label 全部(12).
                val data = mutableListOf(OtherTagItem(99, "全部(${it.totalNum})"))
                // Level tags are added only when a flag equals exactly 1. Blue (id 1) goes before
                // pink (id 2), so with both flags set the list has three tags.
                if (it.hasBlue == 1) data.add(OtherTagItem(1, "${Level.BLUE_LEVEL.value}(${it.blueNum})"))
                if (it.hasPink == 1) data.add(OtherTagItem(2, "${Level.PINK_LEVEL.value}(${it.pinkNum})"))
                tagsLV.value = data
            }, isHandlerError = true)
    }

    /**
     * Page and size go straight to the repository, with size defaulting to 10, and each call
     * replaces listLV rather than appending to it.
     */
    fun getList(type: Int, level: Int, page: Int, size: Int = 10) {
        launchOnlyResult(
            { MineRepository.getUnreachedList(type, level, page, size) },
            { listLV.value = it }
        )
    }

}
