/*
 * Holds the audience-management screen's data. getAudience loads one page of online viewers into
 * mAllAudienceLiveData. banSpeak sends a ban or unban request and reports the change through
 * mBanStatusChangeLiveData.
 */
package com.melvitra.live.preview_live.vm

import androidx.lifecycle.MutableLiveData

import com.melvitra.live.preview_live.bean.BanStatusChangeBean
import com.melvitra.live.preview_live.bean.LiveOnlineAudienceBean
import com.melvitra.live.preview_live.http.LiveRepository
import com.garvinex.mvvmlib.vm.BaseViewModel

class LiveAudienceManageVm : BaseViewModel() {
    val mAllAudienceLiveData = MutableLiveData<List<LiveOnlineAudienceBean>>()

    /**
     * Requests pages of 10. Each result replaces the LiveData value rather than appending, so
     * observers must merge pages themselves. The loading dialog shows only for page 1.
     */
    fun getAudience(liveId: Int, searchStr: String, page: Int) {
        launchOnlyResult(
            block = { LiveRepository.getAudienceList(liveId, page, 10, searchStr) },
            success = {
                mAllAudienceLiveData.value = it
            },
            isShowDialog = page == 1,
        )
    }

    val mBanStatusChangeLiveData = MutableLiveData<BanStatusChangeBean>()
    /**
     * The bean published by the positional third lambda is built from the call's own arguments,
     * not from the response. The id argument is not included in it.
     */
    fun banSpeak(id: Int, IsBanned: Int, AppLiveIdSet: Int, Fuserid: Int) {
        launchOnlyResult(
            block = { LiveRepository.banSpeak(id, IsBanned, AppLiveIdSet, Fuserid) },
            success = {},
            {
                mBanStatusChangeLiveData.value = BanStatusChangeBean(
                    IsBanned = IsBanned,
                    AppLiveIdSet = AppLiveIdSet,
                    Fuserid = Fuserid
                )
            },
            isShowDialog = false
        )
    }
}
