/*
 * Requests video and picture material from ToolsRepository and publishes the results through
 * LiveData fields. Each method passes a repository call and a result handler to launchOnlyResult;
 * the handler assigns the result to one LiveData, and getVideoList chooses which field by labId.
 */
package com.garvinex.main.mvvm.tools.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.tools.entity.PictureMaterial
import com.garvinex.main.mvvm.tools.entity.Video
import com.garvinex.main.mvvm.tools.entity.VideoMaterial
import com.garvinex.mvvmlib.vm.BaseViewModel

class MaterialToolsVM : BaseViewModel() {

    val videoMaterialLV = MutableLiveData<List<VideoMaterial>>()

    val videoLV = MutableLiveData<List<Video>>()

    fun getVideoList(labId: Int = 4,
                     keyword: String = "",
                     start: Int = 1,
                     length: Int = 10) {
        launchOnlyResult({
            ToolsRepository.getVideoList(labId, keyword, start, length)
        }, {
            // With labId 4, the default, the whole list goes to videoMaterialLV; any other labId
            // publishes only the first element's data to videoLV.
            if (labId == 4) {
                if (it.isNotEmpty()) {
                    videoMaterialLV.value = it
                } else {
                    videoMaterialLV.value = emptyList()
                }
            } else {
                // Checking the outer list first avoids indexing an empty result, and if either
                // list is empty an empty list is posted.
                if (it.isNotEmpty() && it[0].data.isNotEmpty()) {
                    videoLV.value = it[0].data
                } else {
                    videoLV.value = emptyList()
                }
            }
        })
    }

    val pictureMaterialLV = MutableLiveData<List<PictureMaterial>>()

    val picDetailLV = MutableLiveData<PictureMaterial>()

    fun getPictureList(labId: Int = 4,
                       id: Int = 0,
                       keyword: String = "",
                       start: Int = 1,
                       length: Int = 10) {
        launchOnlyResult({
            ToolsRepository.getPictureList(labId, id, keyword, start, length)
        }, {
            pictureMaterialLV.value = it
        })
    }

    fun getPicDetail(labId: Int = 4, id: Int, keyword: String = "") {
        launchOnlyResult({
            ToolsRepository.getPicDetail(labId, id, keyword)
        }, {
            // An empty result leaves picDetailLV unchanged, so observers keep the last detail they
            // received.
            if (it.isNotEmpty()) {
                picDetailLV.value = it[0]
            }
        })
    }

}
