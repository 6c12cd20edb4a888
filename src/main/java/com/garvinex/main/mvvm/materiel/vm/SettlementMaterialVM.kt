/*
 * Fetches a brand's settlement data, submits a material order and pays for it with MiDou, each
 * through launchOnlyResult calling MaterielRepository. Results go into LiveData fields for
 * observers. preMiDouPay takes an order number like the one setOrder publishes.
 */
package com.garvinex.main.mvvm.materiel.vm

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonArray
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.mvvm.materiel.entity.MaterialPayEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialSetOrderEntity
import com.garvinex.main.mvvm.materiel.entity.SettlementMaterialEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

//结算订单
class SettlementMaterialVM : BaseViewModel() {
    /**
     * Holds the number from the last successful submission, or null after a failed one.
     */
    val orderNum = MutableLiveData<String>()   //提交订单
    val data = MutableLiveData<SettlementMaterialEntity>()   //数据
    val materialPaySuccess = MutableLiveData<MaterialPayEntity>()  //支付结果

    //加载数据 结算订单
    fun loadData(brandId: Int) {
        // The second lambda stores the repository result in data. Unlike setOrder, no error
        // callback is passed here.
        launchOnlyResult(
            { MaterielRepository.suppliesConfirmOrder(brandId) },
            { data.value = it }
        )
    }

    //提交订单
    fun setOrder(
        OrderModel: JsonArray,
        AddressId: Int,
        Remarks: String
    ) {
        // errorCall sets orderNum to null, so observers still get an update when submission fails.
        launchOnlyResult(
            { MaterielRepository.materialOrderSubmit(OrderModel, AddressId, Remarks) },
            { orderNum.value = it.orderNum },
            errorCall = { orderNum.value = null },
            isHandlerError = true
        )
    }

    //米豆支付
    fun preMiDouPay(orderNum: String, miDouCount: String) {
        // The pay result goes straight into materialPaySuccess. miDouCount is passed on unchanged
        // as a string.
        launchOnlyResult(
            { MaterielRepository.preMiDouPay(orderNum, miDouCount) },
            { materialPaySuccess.value = it },
        )
    }

}
