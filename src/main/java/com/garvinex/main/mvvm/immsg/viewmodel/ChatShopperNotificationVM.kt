/*
 * Fetches one page of notices through the chat repository and publishes them to mNoticeLists,
 * sorted newest first by their creation time.
 */
package com.garvinex.main.mvvm.immsg.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.main.mvvm.immsg.entity.ChatShopperNotificationBean
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.vm.BaseViewModel

class ChatShopperNotificationVM : BaseViewModel() {
    val mNoticeLists = MutableLiveData<List<ChatShopperNotificationBean>?>()
    fun getNoticeLists(pageIndex: Int, isShowDialog: Boolean = false) {
        launchOnlyResult(
            {
                // The page size is fixed at 10, and pageIndex is passed through unchanged.
                ImChatRepository.getNoticeList(pageIndex, 10)
            },
            { list ->
                // newest notices first
                val results =
                    list.sortedByDescending { TimeUtils.getMillionFromYMDHms(it.createtime) }
                // Each call replaces the published list rather than appending to it; notices with
                // equal timestamps keep their repository order.
                mNoticeLists.value = results
            },
            isShowDialog = isShowDialog
        )
    }
}
