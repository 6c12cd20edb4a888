/*
 * Loads and submits the manager roster of a live room through LiveRepository. getManagerList
 * fetches a page of candidate users, ticks those whose fUserId is in the caller's selection, and
 * publishes them on mAllManagerList. getLiveManagerList fetches the managers already set for a
 * room and keeps at most two. It records them in mSelectManagerList and mLastSetupManagers, then
 * publishes them on mSelectManagerLiveData. setupLiveManagers sends the chosen users back as one
 * comma-joined id string and then runs the caller's callback.
 */
package com.melvitra.live.preview_live.vm

import androidx.lifecycle.MutableLiveData
import com.melvitra.live.preview_live.LiveConstant
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.http.LiveRepository
import com.garvinex.mvvmlib.vm.BaseViewModel

class LiveManagerVm() : BaseViewModel() {

    var userName: String? = null //主播名字
    var userAvatar: String? = null //主播头像

    //所有的原始数据
    var mManagerRootData: MutableList<LiveManagerBean> = ArrayList()

    //直播间用户管理列表
    var mAllManagerList: MutableLiveData<List<LiveManagerBean>> = MutableLiveData()

    //管理员管理列表
    //当前选择的管理员列表
    var mSelectManagerList: MutableList<LiveManagerBean> = ArrayList()

    var mSelectManagerLiveData: MutableLiveData<List<LiveManagerBean>> = MutableLiveData()

    //直播间添加的管理员
    private val mLastSetupManagers = ArrayList<LiveManagerBean>()


    //直播间用户列表
    fun getManagerList(
        condition: String,
        currentPage: Int,
        selectList: List<String>? = null
    ) {
        launchOnlyResult(
            {
                LiveRepository.getManagers(condition, currentPage, LiveConstant.MD_PAGE_SIZE)
            },
            {
                if (!selectList.isNullOrEmpty()) {
                    // filterList keeps the order of it, so index here points at the same bean in
                    // it.
                    val filterList = it.map {
                        it.fUserId
                    }
                    filterList.forEachIndexed { index, s ->
                        if (selectList.indexOf(s) != -1) {
                            it[index].checked = true
                        }
                    }
                }
                // map returns the same bean objects with type set to 1, so the fetched beans are
                // changed in place.
                mAllManagerList.value = it.map {

                    it.type = 1
                    it

                }
            },
            isShowDialog = true
        )
    }

    fun getLiveManagerList(liveId: Int, selectList: MutableList<String>? = null) {
        launchOnlyResult({
            LiveRepository.getLiveManagers(liveId)
        }, {}, {
            val list = it.response
            if (list != null) {
                val filterList = list.map {
                    it.fUserId
                }
                filterList.forEachIndexed { index, s ->
                    if (selectList != null && selectList.contains(s)) {
                        list[index].checked = true
                    }
                }
                var resultList = list.map {
                    it.type = 1
                    it
                }

                // With five managers fetched, only the first two are kept, selected and published.
                if (resultList.size > 2) {
                    //只选择2个管理员
                    resultList = resultList.take(2)
                }
                (mSelectManagerList as ArrayList<LiveManagerBean>).addAll(resultList)
                // mLastSetupManagers is replaced with the kept managers on each successful load.
                mLastSetupManagers.clear()
                mLastSetupManagers.addAll(resultList)

                mSelectManagerLiveData.value = resultList
            } else {
                // A null response still publishes an empty list, so observers always get a value.
                mSelectManagerLiveData.value = ArrayList<LiveManagerBean>()
            }
        }, isShowDialog = true)
    }

    fun setupLiveManagers(liveId: Int, allData: List<Any>, call: () -> Unit) {
        var ids = ""
        allData.forEach {

            // Each element must be a LiveManagerBean, or the cast throws ClassCastException.
            it as LiveManagerBean
            ids += it.fUserId + ","

        }
        //去除最后一个逗号
        ids.let {
            // For example, ids a and b build "a,b," and this becomes "a,b". An empty allData
            // leaves ids empty.
            if (it.isNotEmpty()) {
                val index = it.lastIndexOf(",")
                ids = it.substring(0, index)
            }
        }

        launchOnlyResult({
            LiveRepository.setupLiveManagers(liveId, ids)
        }, {
        }, {
            call()
        })
    }


}
