/*
 * Exposes order-confirmation data, a submitted order number and a payment result as LiveData, each
 * filled by one repository call started through launchOnlyResult. The submit and payment methods
 * pass errorCall callbacks, so observers get null or false on failure.
 */
package com.garvinex.main.mvvm.materiel.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonArray
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.mvvm.materiel.entity.SettlementMiBeanEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class SettlementMiBeanVM : BaseViewModel() {

    val data = MutableLiveData<SettlementMiBeanEntity?>()

    val miOrderNumber = MutableLiveData<String?>()

    val minPaySuccess = MutableLiveData<Boolean?>()

    fun loadData(addressId: Int) {
        // Only the success callback is given, so data keeps its previous value if this request
        // fails.
        launchOnlyResult({ MaterielRepository.miConfirmOrder(addressId) }, {
            data.value = it
        })
    }

    //矿币创建订单
    fun setOrder(
        OrderModel: JsonArray,
        AddressId: Int,
        Remarks: String
    ) {
        // The errorCall resets miOrderNumber to null, so a number from an earlier submit does not
        // remain after a failed one.
        launchOnlyResult({
            MaterielRepository.miOrderSubmit(OrderModel, AddressId, Remarks)
        }, success = {

            miOrderNumber.value = it.miOrderNumber
        },  errorCall = { miOrderNumber.value = null }, isHandlerError = true)
    }

    //矿币支付订单
    fun againSetOrder(miOrderNumber:String){
        // the response carries no payload, so the raw-response callback is used
        launchOnlyResult({
            // minPaySuccess becomes true on success and false through errorCall.
            MaterielRepository.againSetOrder(miOrderNumber)
        }, successResponse = {
            minPaySuccess.value = true
        },  errorCall = {
            minPaySuccess.value = false
        }, isHandlerError = true)
    }


}
