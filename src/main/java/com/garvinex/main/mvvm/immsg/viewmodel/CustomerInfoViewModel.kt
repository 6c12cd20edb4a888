/*
 * Fetches a customer's info through a chat request provider that ARouter looks up by path, and
 * publishes it to customerInfo. The provider's cache entry for the user is cleared before each
 * request.
 */
package com.garvinex.main.mvvm.immsg.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerInfo

class CustomerInfoViewModel : BaseViewModel() {

    val customerInfo = MutableLiveData<CustomerInfo>()

    /**
     * If navigation returns null, this stays null and getCustomerInfoByServer does nothing.
     */
    var mChatRequestProvider: IChatRequestProvider? =
        ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider?

    fun getCustomerInfoByServer(userId: String) {
        // drop the cached entry so the info is fetched fresh from the server
        mChatRequestProvider?.clearCustomerInfoCache(userId)
        // The failure callback is empty, so on error customerInfo keeps its previous value.
        mChatRequestProvider?.getCustomerInfo(userId, {
            customerInfo.value = it as CustomerInfo
        }, {

        })
    }

}
