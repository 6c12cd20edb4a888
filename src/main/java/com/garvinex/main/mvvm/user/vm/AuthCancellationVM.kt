/*
 * Exposes repository calls to the UI as LiveData. Each public method passes a request lambda and a
 * result handler to launchOnlyResult, and the handler writes the outcome into a matching
 * MutableLiveData field. Some handlers start a follow-up request: loading agent info and verifying
 * an agency both refresh applyStatus, and a refund request reloads depositDetail. Callers observe
 * the fields rather than reading return values.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.user.entity.AuthorizationAgentInfo
import com.garvinex.main.mvvm.user.entity.CancelAuthStatus
import com.garvinex.main.mvvm.user.entity.DepositDetail
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.vm.BaseViewModel

class AuthCancellationVM : BaseViewModel() {

    val applyStatus = MutableLiveData<Int>()
    /**
     * The status request is launched before agentInfo is assigned, so observers should not rely on
     * which of the two fields updates first.
     */
    fun getAgentInfo(brandId: String) = launchOnlyResult(
        {
            MineRepository.getAuthorizationAgentInfo(brandId)
        }, { result: AuthorizationAgentInfo ->
            getApplyStatus(brandId)
            agentInfo.value = result
        },
        isShowDialog = false
    )

    val agentInfo = MutableLiveData<AuthorizationAgentInfo>()

    /**
     * Called only from getAgentInfo and verifyAgency; it stores only the state value of the
     * CancelAuthStatus response.
     */
    private fun getApplyStatus(brandId: String) = launchOnlyResult(
        {
            MineRepository.getCancelAuthFlow(brandId)
        }, { result: CancelAuthStatus ->
            applyStatus.value = result.state
        }
    )

    val submitResult: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * map goes unchanged to MineRepository.verifyAgency. No branch here ever sets submitResult to
     * false.
     */
    fun verifyAgency(map: Map<String, Any>, brandId: String) = launchOnlyResult(
        {
            MineRepository.verifyAgency(map)
        },
        successResponse = {
            getApplyStatus(brandId)
            submitResult.value = true
        },
        isShowDialog = false
    )

    val depositDetail: MutableLiveData<DepositDetail> = MutableLiveData()

    fun getDepositDetail(brandId: String) {
        launchOnlyResult(
            {
                MineRepository.getDepositDetail(brandId)
            },
            { result: DepositDetail ->
                depositDetail.value = result
            }
        )
    }

    val refundApplyResult: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Reloads depositDetail after a successful refund request, so the deposit data is refreshed
     * alongside refundApplyResult.
     */
    fun refundApply(brandId: String) {
        launchOnlyResult(
            {
                MineRepository.refundApply(brandId)
            },
            successResponse = {
                getDepositDetail(brandId)
                refundApplyResult.value = true
            }
        )
    }


    val sndPhoneCodeEntity: MutableLiveData<VerifyCodeBean> = MutableLiveData()
    /**
     * isVoiceCode selects the voice or the regular sending call; both results go into the same
     * sndPhoneCodeEntity field.
     */
    fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
        launchOnlyResult(
            {
                if (isVoiceCode) {
                    UserRepository.sendPhoneVoiceCode(phone, nationCode)
                } else {
                    UserRepository.sendPhoneCode(phone, nationCode)
                }
            },
            {
                sndPhoneCodeEntity.value = it
            }
        )
    }

}
