/*
 * Drives a payment confirmation screen by calling HomeRepository and passing results on. Payment
 * info and balance-payment results are posted to LiveData for observers, while a deposit response
 * is handed straight to payByYiBo. The shared type value is sent with both the info and balance
 * requests.
 */
package com.garvinex.main.mvvm.main.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.PayInfoResponse
import com.garvinex.main.util.getResultPayType
import com.garvinex.main.util.payByYiBo
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.vm.BaseViewModel

class ConfirmPayVM : BaseViewModel() {

    val payInfoLV = MutableLiveData<PayInfoResponse>()
    val payResultLV = MutableLiveData<BaseResponse<Any?>>()

    /**
     * Call setType before getPayInfo or balancePay, since both read this value; otherwise they
     * send 1.
     */
    var type = 1
    /**
     * The JvmName is needed because the var's own setter already takes the JVM signature
     * setType(int).
     */
    @JvmName("typeSetter") fun setType(type: Int) { this.type = type }

    fun getPayInfo(applyId: Int) {
        launchOnlyResult({ HomeRepository.getPayInfo(applyId, type) }, { payInfoLV.value = it })
    }

    fun deposit(applyId: Int, money: Double, payType: Int) {
        val map = HashMap<String, Any>()
        // amount is sent in hundredths, rounded to avoid floating-point truncation
        map["money"] = Math.round(100 * money)
        // The request and payByYiBo both use this converted type, not the raw payType.
        val resultPayType = getResultPayType(payType)
        launchOnlyResult(
            { HomeRepository.commonPayV2("/OrderGoods/Pay/PayUpgradeAgentOrder", applyId.toString(), resultPayType, map) },
            { response -> payByYiBo(resultPayType, response) }
        )
    }

    fun balancePay(applyId: Int) {
        launchOnlyResult({ HomeRepository.balancePay(applyId, type) }, successResponse = { payResultLV.value = it })
    }
}
