/*
 * Backs the settings screen: three calls each run a HomeRepository request through
 * launchOnlyResult and post the outcome to their own LiveData field. The screen observes those
 * fields instead of receiving return values, and no call reads state another one writes.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.UpdateEntity
import com.garvinex.main.mvvm.user.entity.DeviceCodeEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * @description 设置
 */
class SettingVM : BaseViewModel() {

    //设备码查看
    val deviceCodeVisibleLV = MutableLiveData<DeviceCodeEntity>()

    //获取最新版本信息
    val updateInfoLV = MutableLiveData<UpdateEntity>()

    /**
     * The result reaches the UI only through updateInfoLV, so the screen must observe that field
     * to see the version info.
     */
    fun getUpdateInfo() {
        launchOnlyResult(
            {
                HomeRepository.getSysVersion(1)
            },
            {
                updateInfoLV.value = it
            }
        )
    }

    //注销账户结果
    val destroyResult = MutableLiveData<Void>()

    //设备码查看
    fun getDeviceCodeVisible() {
        launchOnlyResult(
            {
                HomeRepository.getDeviceCodeVisible()
            },
            {
                deviceCodeVisibleLV.value = it
            }
        )
    }

    //账户注销
    fun destroyAccount(phone: String) {
        // destroyResult is typed Void and carries no data, so assigning null only tells observers
        // that the request succeeded.
        launchOnlyResult(
            {
                HomeRepository.destroyAccount(phone)
            },
            successResponse = {
                destroyResult.value = null
            }
        )
    }
}
