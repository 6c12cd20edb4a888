/*
 * Drives an order detail screen for two order types, "5" and "6", where each type code selects its
 * own repository call for loading and cancelling. Every public method hands launchOnlyResult a
 * repository call plus a callback that stores the result in one of the LiveData fields, which the
 * screen observes.
 */
package com.garvinex.main.mvvm.materiel.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.CartsRepository
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.materiel.entity.MaterialOrderDetailEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialPayEntity
import com.garvinex.main.mvvm.materiel.entity.MiCountEntity
import com.garvinex.main.mvvm.materiel.entity.MiOrderDetailEntity
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.vm.BaseViewModel

class OtherOrderDetailVM: BaseViewModel() {
    /**
     * 获取订单详情
     */
    val detailEntity = MutableLiveData<Any>()
    /**
     * Set by againSetOrder to the order number it was given, not to the server response.
     */
    val minPaySuccess = MutableLiveData<String>()
    val miCountEntity = MutableLiveData<MiCountEntity>()
    /**
     * Receives the result of preMiDouPay.
     */
    val materialPaySuccess = MutableLiveData<MaterialPayEntity>()
    fun getMiCount() {
        launchOnlyResult ({ CartsRepository.getMiCount() }, {
            miCountEntity.value= it}
        )
    }

    /**
     * 获取物资米豆支付信息
     */
    fun preMiDouPay(orderNum:String, miDouCount:String){
        launchOnlyResult(
                { MaterielRepository.preMiDouPay(orderNum, miDouCount) },
                { materialPaySuccess.value= it }
        )

    }

    //重新下单
    fun againSetOrder(miOrderNumber: String) {
        launchOnlyResult({MaterielRepository.againSetOrder(miOrderNumber)},{
            minPaySuccess.value=miOrderNumber
        })
    }

    fun getMiOrderDetail(orderType:String,orderId:String){
        // Type "5" loads through getMiOrderDetail and "6" through getMaterialOrderDetail, both
        // into detailEntity, which is why it is typed Any. Any other code sends no request and
        // leaves detailEntity unchanged.
        if(orderType=="5"){
            launchOnlyResult(
                    { OrderRepository.getMiOrderDetail(orderId) },
                    { detailEntity.value = it }
            )
        } else if(orderType == "6"){
            launchOnlyResult(
                    { OrderRepository.getMaterialOrderDetail(orderId) },
                    { detailEntity.value = it }
            )
        }
    }
    val orderCancelData = MutableLiveData<Any>()
    /**
     * Like getMiOrderDetail, only "5" and "6" trigger a request. The reason argument is used only
     * for "6", and "5" discards it.
     */
    fun orderCancel(orderId:String,type:String,reason: String){
        if(type=="5"){
            launchOnlyResult(
                    { OrderRepository.miOrderCancel(orderId) },
                    success = {
                        orderCancelData.value = it
                    }
            )
        }else if(type=="6"){
            launchOnlyResult(
                    { OrderRepository.materialOrderCancel(orderId, reason) },
                    success = {
                        orderCancelData.value = it
                    }
            )
        }
    }

}
