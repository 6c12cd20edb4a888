/*
 * Fetches one page of selectable orders for the chat in mChatId, filtered by product name and
 * type, and publishes the result to selectOrders.
 */
package com.garvinex.main.mvvm.immsg.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean

class CustomerSelectOrderVModel : BaseViewModel() {

    /**
     * Set this before calling getSelectOrders, which reads it on every request.
     */
    var mChatId = ""
    val selectOrders = MutableLiveData<List<ChatSelectOrderBean>?>()
    fun getSelectOrders(productName: String, productType: Int, pageIndex: Int, isShowDialog: Boolean = false) {
        launchOnlyResult(
            {
                // The page size is fixed at 10.
                ImChatRepository.selectOrder(mChatId, productName, productType, pageIndex, 10)
            },
            {
                // Each call replaces the published list rather than appending to it.
                selectOrders.value = it
            },
            isShowDialog = isShowDialog
        )
    }


}
