/*
 * Loads a brand's bond cancellation and refund data through the repositories and publishes each
 * result to its own LiveData for the screen to observe. Calling getAgentInfo starts a chain in
 * which each success handler starts the next request: agent info, then apply status, then
 * withdrawal account, then withdrawal method. A failed step therefore stops the steps after it.
 * Submitting a refund re-reads the apply status, which runs the chain again from the status step.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.user.entity.AuthorizationAgentInfo
import com.garvinex.main.mvvm.user.entity.BondApplyDetail
import com.garvinex.main.mvvm.user.entity.BondCancellationStatus
import com.garvinex.main.mvvm.user.entity.GetWithdrawalInfo
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * @Description:    面板保证金具体内容ViewModel
 */
class BondCancellationVM: BaseViewModel(){

    /**
     * Holds either BOND_UN.key, forced when type is 1, or the state returned by the cancel-bond
     * flow.
     */
    val applyStatus = MutableLiveData<Int>()
    val agentInfo = MutableLiveData<AuthorizationAgentInfo>()
    val submitResult = MutableLiveData<Boolean>()
    val depositDetail = MutableLiveData<BondApplyDetail>()
    val refundApplyResult = MutableLiveData<Boolean>()

    //获取验证码信息
    val sndPhoneCodeEntity = MutableLiveData<VerifyCodeBean>()
    val withdrawalInfo = MutableLiveData<GetWithdrawalInfo>()       //提现账号
    val wechatAuthorizationInfo = MutableLiveData<GetWithdrawalInfo>()      //授权微信提现
    val withdrawalMethod = MutableLiveData<Int>()       //提现方式


    /************ 发送验证码（语音或短信） */
    fun sendPhoneCode(isVoiceCode:Boolean,phone:String,nationCode:String) {
        launchOnlyResult(block = {
            if (isVoiceCode) UserRepository.sendPhoneVoiceCode(phone,nationCode)
            else UserRepository.sendPhoneCode(phone,nationCode)
        }, success = {
            sndPhoneCodeEntity.value = it
        })
    }

    /************ 授权代理商信息 */
    fun getAgentInfo(brandId: String, type: Int) {
        // The status request is started only from this success handler, so the rest of the chain
        // depends on the agent info call succeeding.
        launchOnlyResult(block = {
            MineRepository.getAuthorizationAgentInfo(brandId)
        }, success = {
            getApplyStatus(brandId, type)
            agentInfo.value = it
        }, isShowDialog = false)
    }

    /***********  获取返款申请状态 */
    // type为1时状态固定为BOND_UN
    private fun getApplyStatus(brandId: String, type: Int = 2) {
        // The flow request runs even when type is 1. With type 1 the server state is ignored and
        // BOND_UN.key is posted, and with type 2 (the default) it.state is posted.
        launchOnlyResult(block = { MineRepository.getCancelBondFlow(brandId) }, success = {
            if (type == 1) {
                applyStatus.value = BondCancellationStatus.BOND_UN.key
            } else {
                applyStatus.value = it.state
            }
            getWithdrawalInfo_2()
        }, isShowDialog = false)
    }

    /**
     * Also starts the withdrawal method request on success, so calling this alone still refreshes
     * withdrawalMethod.
     */
    fun getWithdrawalInfo_2() {
        launchOnlyResult(block = { MineRepository.getWithdrawalInfo() }, success = {
            withdrawalInfo.value = it
            getWithdrawalMethod_2()
        }, isShowDialog = false)
    }

    private fun getWithdrawalMethod_2() {
        // Only the platform field of the switch response is kept.
        launchOnlyResult(block = { HomeRepository.getWithdrawalSwitch() }, success = {
            withdrawalMethod.value = it.platform
        })
    }

    fun wechatAuthorization(code:String) {
        // The result goes to wechatAuthorizationInfo, not withdrawalInfo, so observers of the
        // account set by the chain do not see it.
        launchOnlyResult(block = { MineRepository.wechatAuthorization(code) }, success = {
            wechatAuthorizationInfo.value = it
        })
    }

    fun addReFoundApply(map: Map<String, Any>, brandId: String) {
        // The status refresh is in complete rather than success, and it uses the default type 2,
        // so the server state is posted.
        launchOnlyResult(block = { MineRepository.addReFoundApply(map) }, complete = {
            getApplyStatus(brandId)
        }, isShowDialog = false)
    }

    fun getDepositDetail(brandId: String) {
        launchOnlyResult(block = { MineRepository.getApplyDetail(brandId) }, success = {
            depositDetail.value = it
        })
    }
}
