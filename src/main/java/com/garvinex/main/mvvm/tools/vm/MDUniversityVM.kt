/*
 * Loads course data from ToolsRepository into separate LiveData holders: the second-page category
 * list, a paged item list per id with ten per request, one video detail, and the outcome of a like
 * toggle. Each loader writes only its own holder. doLike runs its request on the IO dispatcher
 * directly rather than through launchOnlyResult. On failure it shows a toast and leaves doLikeLV
 * unchanged.
 */
package com.garvinex.main.mvvm.tools.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.tools.entity.Datalist
import com.garvinex.main.mvvm.tools.entity.MdUniversitySecondPage
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MDUniversityVM : BaseViewModel() {
    private val mdUniversityLV = MutableLiveData<List<MdUniversitySecondPage>>()
    private val mdUniversityListLV = MutableLiveData<List<Datalist>>()
    private val videoDetailLV = MutableLiveData<Datalist>()

    private val doLikeLV = MutableLiveData<Boolean>()

    fun getMdUniversityLV(): MutableLiveData<List<MdUniversitySecondPage>> {
        return mdUniversityLV
    }

    fun getData() {
        launchOnlyResult(
            block = {
                ToolsRepository.getSecondPageMdUniversity()
            },
            success = {
                mdUniversityLV.value = it
            }
        )
    }

    fun getMdUniversityListLV(): MutableLiveData<List<Datalist>> {
        return mdUniversityListLV
    }

    fun getDataById(id: Int, start: Int) {
        launchOnlyResult(
            block = {
                ToolsRepository.getMdUniversityList(id, start, 10)
            },
            success = {
                if (it.datalist.isNotEmpty()) {
                    // Both branches publish, so an empty page reaches observers as an empty list
                    // rather than leaving the previous page in place.
                    mdUniversityListLV.value = it.datalist
                } else {
                    mdUniversityListLV.value = listOf()
                }
            }
        )
    }

    fun getVideoDetailLV(): MutableLiveData<Datalist> {
        return videoDetailLV
    }

    fun getVideoDetail(id: Int, labId: Int) {
        launchOnlyResult(
            block = {
                ToolsRepository.getVideoDetail(id, labId)
            },
            success = {
                videoDetailLV.value = it
            },
            isShowDialog = false
        )
    }

    fun getDoLikeLV(): MutableLiveData<Boolean> {
        return doLikeLV
    }

    fun doLike(id: Int, like: Boolean) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                // A like is sent as flag 1 and an unlike as 0.
                ToolsRepository.addAndDelLike(id, if (like) 1 else 0)
            }
            if (response.isSuccess) {
                // Runs after withContext returns to the launching context, and stores the
                // requested state only once the server reports success.
                doLikeLV.value = like
            } else {
                ToastUtil.shortShow(response.msg)
            }
        }
    }
}
