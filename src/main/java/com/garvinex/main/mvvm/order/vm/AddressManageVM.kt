/*
 * Fetches addresses of a given type and sets or deletes single addresses through MineRepository,
 * publishing what comes back on LiveData for observers; each call is wrapped in launchOnlyResult
 * with the repository request first and a result handler second.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * 功能描述：地址管理VM
 */
class AddressManageVM : BaseViewModel() {


    /**
     * Replaced as a whole by each successful getAddressList call.
     */
    val addressLV = MutableLiveData<List<AddressBean>>()
    /**
     * Shared by setDefaultAddress and deleteAddress, so an observer cannot tell from the value
     * alone which call produced it.
     */
    val resultLV = MutableLiveData<BaseResponse<Any?>>()

    fun getAddressList(addressType: Int) {
        launchOnlyResult({
            MineRepository.getAddressList(addressType)
        }, {
            addressLV.value = it
        })
    }

    fun setDefaultAddress(addressId: Int, currentState: Int) {
        launchOnlyResult({
            // 当前状态为20时切换为0，否则切换为20
            MineRepository.setDefaultAddress(
                addressId,
                state = if (currentState == 20)
                    0 else 20
            )
        }, successResponse = { resultLV.value = it })
    }

    fun deleteAddress(addressId: Int) {
        launchOnlyResult({
            MineRepository.deleteAddress(addressId)
        }, successResponse = { resultLV.value = it })
    }
}
