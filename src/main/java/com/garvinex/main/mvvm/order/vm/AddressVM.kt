/*
 * ViewModel for address screens that loads address details, submits address edits and requests SMS
 * or voice verification codes. Each method hands a repository call and a result callback to
 * launchOnlyResult, and the callback stores the outcome in a LiveData field for the UI to observe.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.order.entity.AddressInfoResponse
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.vm.BaseViewModel

class AddressVM : BaseViewModel(){

    /**
     * Written by both sendVoiceCode and sendPhoneCode, so the latest request of either kind
     * overwrites it.
     */
    val sndPhoneCodeEntity = MutableLiveData<VerifyCodeBean>()
    val addressInfoLV = MutableLiveData<AddressInfoResponse>()
    /**
     * Only addressEdit writes here.
     */
    val resultLV = MutableLiveData<BaseResponse<Any?>>()




    /**
     * 获取地址详情
     */
    fun getAddressInfo(addressType:Int,addressId:Int){
        launchOnlyResult(

            {
                MineRepository.getAddressInfo(addressType,addressId)
            },{
                // Assigning value rather than calling postValue requires this callback to run on
                // the main thread.
                addressInfoLV.value = it
            }
        )
    }


    /**
     * 地址编辑
     */
    fun addressEdit(map:Map<String,Any?>){
        launchOnlyResult(

            {
                MineRepository.editAddressInfo(map)
            },
            // 接收完整的响应体，而不是解包后的数据
            successResponse = {
                resultLV.value = it
            }
        )
    }

    /**
     * 获取语音验证码
     */
    fun sendVoiceCode(phone:String,nationCode:String){
        launchOnlyResult(
            {
                UserRepository.sendPhoneVoiceCode(phone,nationCode)
            },{
                sndPhoneCodeEntity.value = it
            }
        )
    }


    /**
     * 获取手机验证码
     */
    fun sendPhoneCode(phone:String,nationCode:String){
        launchOnlyResult(
            {
                UserRepository.sendPhoneCode(phone,nationCode)
            },{
                sndPhoneCodeEntity.value = it
            }
        )
    }

}
