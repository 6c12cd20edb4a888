/*
 * Publishes the list carried by an online customer response into the LiveData supplied at
 * construction.
 */
package com.garvinex.main.mvvm.immsg.provider

import androidx.lifecycle.MutableLiveData
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuikit.tuichat.bean.MultipleOnlineEntity

internal class GetOnlineCustomerSuccess(private val liveData: MutableLiveData<List<*>>) :
  (BaseResponse<out List<MultipleOnlineEntity>>) -> Unit {
  override fun invoke(p1: BaseResponse<out List<MultipleOnlineEntity>>) {
    // Assigning value rather than posting requires running on the main thread, and observers see
    // the list only as List<*>.
    liveData.value = p1.response
  }}
