/*
 * Fetches mentor data through HomeRepository and publishes each result to its own LiveData for
 * observers. getMentorsInfo is the entry point: it either loads one mentor into currentMentorsLV
 * or falls back to loading tags into tagLV. getMentorsByTagId fills randomAgentLV for a given tag
 * id, and bindMentors posts the whole bind response to resultLV.
 */
package com.garvinex.main.mvvm.main.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.MentorsEntity
import com.garvinex.main.mvvm.main.entity.TagEntity
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * 从商导师vm
 */
class MentorsVM : BaseViewModel() {

    val tagLV = MutableLiveData<List<TagEntity>>()

    val randomAgentLV = MutableLiveData<List<MentorsEntity>>()

    val resultLV = MutableLiveData<BaseResponse<Any?>>()

    /**
     * Set only when getMentorsInfo finds an entry whose Ismi equals 1.
     */
    val currentMentorsLV = MutableLiveData<MentorsEntity>()

    private fun getMentorsTags() {
        launchOnlyResult(block = {
            HomeRepository.getMentorsTags()
        }, success = {
            tagLV.value = it
        })
    }


    fun getMentorsByTagId(tagId: String) {
        launchOnlyResult(block = {
            HomeRepository.getRandAgent(tagId)
        }, success = {
            randomAgentLV.value = it
        })
    }

    /**
     * On failure, only a ResponseThrowable shows a toast with its errMsg; other errors produce no
     * message here.
     */
    fun bindMentors(agentId: Int) {
        // the whole response is delivered, not just its data
        launchOnlyResult(block = {
            HomeRepository.bindAgent(agentId.toString())
        }, successResponse = {
            resultLV.value = it
        }, isHandlerError = true, errorCall = {
            if (it is ResponseThrowable) {
                ToastUtil.shortShow(it.errMsg)
            }
        }, isShowDialog = true)
    }

    fun getMentorsInfo() {
        launchOnlyResult(block = {
            HomeRepository.getBrandMentorsInfo()
        }, success = {
            for(entity in it){
                // The first matching entry wins, and the labelled return skips the tag request; an
                // empty list or no match loads tags instead.
                if(entity.Ismi == 1){//有主ID
                    getMentorsById(entity.MIAgencyId.toString())
                    return@launchOnlyResult
                }
            }
            getMentorsTags()
        })
    }


    private fun getMentorsById(agentId:String){
        launchOnlyResult(block = {
            HomeRepository.getMentors(agentId)
        }, success = {
            currentMentorsLV.value = it
        })
    }
}
