/*
 * Holds withdrawal screen state in LiveData fields for observers: account info, the WeChat
 * authorization result, the switch's platform value and a success flag. Each request runs through
 * BaseViewModel's launchOnlyResult, and its success callback assigns the matching field. Loading
 * account info then fetches the switch, so withdrawalMethod is set only after withdrawalInfo.
 */
package com.garvinex.main.mvvm.promotion.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.GetWithdrawalInfo
import com.garvinex.main.mvvm.user.entity.WithdrawalSwitch
import com.garvinex.mvvmlib.vm.BaseViewModel

class PuzzleWithdrawalVM : BaseViewModel() {

    val applySuccess = MutableLiveData<Boolean>()
    val withdrawalInfo = MutableLiveData<GetWithdrawalInfo>()
    val wechatAuthorizationInfo = MutableLiveData<GetWithdrawalInfo>()
    val withdrawalMethod = MutableLiveData<Int>()  // 提现方式

    //获取提现账号信息，成功后再获取提现方式
    fun loadWithdrawalInfo() {
        launchOnlyResult({
            MineRepository.getWithdrawalInfo()
        }, {
            withdrawalInfo.value = it
            // The switch is fetched only after account info succeeds, since this private method is
            // called nowhere else.
            getWithdrawalMethod_2()
        }, isShowDialog = false)
    }

    //获取提现方式
    private fun getWithdrawalMethod_2() {
        launchOnlyResult({
            HomeRepository.getWithdrawalSwitch()
        }, {
            withdrawalMethod.value = it.platform
        })
    }

    //微信授权
    fun wechatAuthorization(code: String) {
        launchOnlyResult({
            MineRepository.wechatAuthorization(code)
        }, {
            wechatAuthorizationInfo.value = it
        })
    }

    fun withdrawalAccountGold(bolg: String,payType:Int, accountStr: String, nickName: String? = "", headimgUrl: String? = "") {
        launchOnlyResult({
            // A null nickname or headimgUrl is sent as an empty string.
            HomeRepository.withdrawalAccountGold(bolg,payType, accountStr, nickName ?: "", headimgUrl ?: "")
        }, {
            // Only true is ever assigned, and this class never resets the flag.
            applySuccess.value = true
        })
    }

}
