/*
 * Loads a page of tool essays and a list of other tags from the repository and exposes both
 * through LiveData. getData flattens the essays into one mixed list of essay entries and
 * DivideLine separators, which is meant for a multi-type list. It also sets each essay's itemType
 * by position, and labId 3 gets its own layout.
 */
package com.garvinex.main.mvvm.tools.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.main.mvvm.tools.entity.OtherTagItem
import com.garvinex.main.mvvm.tools.entity.ToolsEssay
import com.garvinex.mvvmlib.vm.BaseViewModel

class QuestionAnswerVM : BaseViewModel() {
    val dataTag = MutableLiveData<List<OtherTagItem>>()
    /**
     * The property already produces a JVM getter named getDataTag, so this function needs a
     * different JVM name to avoid a clash.
     */
    @JvmName("dataTagGetter") fun getDataTag() = dataTag
    val dataLV = MutableLiveData<List<Any>>()
    @JvmName("dataLVGetter") fun getDataLV() = dataLV

    fun getData(labId: Int, start: Int = 1, length: Int = 10) {
        // A new list is built on each call and replaces dataLV, so pages are not appended across
        // calls.
        val tempList = arrayListOf<Any>()
        launchOnlyResult(
            block = { ToolsRepository.getToolsEssay(labId, start, length) },
            success = {
                val list: List<ToolsEssay> = it.listData
                list.forEachIndexed { index, toolsEssay ->
                    tempList.add(toolsEssay)
                    // Example with three essays and labId 3: [E0 type 2, E1 type 3, Line(1f,75f),
                    // E2 type 3, Line]. Any other labId gives [E0, Line, E1, Line, E2, Line] with
                    // every type set to 1.
                    if (labId == 3) {
                        when (index) {
                            0 -> {
                                // The same essay object is already in tempList, so this type
                                // change shows up there.
                                list[index].itemType = 2
                            }
                            else -> {
                                list[index].itemType = 3
                                tempList.add(DivideLine(1f,75f))
                            }
                        }
                    } else {
                        tempList.add(DivideLine())
                        list[index].itemType = 1
                    }
                }
                dataLV.value = tempList
            }
        )
    }

    fun getOtherTag() {
        launchOnlyResult(
            block = { ToolsRepository.getOtherTag() },
            success = {
                dataTag.value = it
            }
        )
    }

}
