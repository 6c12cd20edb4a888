/*
 * Backs a payment screen. Each method starts a repository request through launchOnlyResult and
 * sets its result on one of three LiveData fields that observers read. The methods share no state,
 * so they can be called in any order.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.order.entity.ReviewPriceBean
import com.garvinex.main.mvvm.order.entity.SecretKeyEntity
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.mvvmlib.vm.BaseViewModel

class BalanceVM : BaseViewModel() {
    val secretKeyLV = MutableLiveData<SecretKeyEntity>()
    val payResultLV = MutableLiveData<WePayBean>()
    val reviewPriceBean = MutableLiveData<ReviewPriceBean>()

    fun getContent(){
        launchOnlyResult(
            { SKOrderRepository.getSecretKey() },
            { secretKeyLV.value = it })
    }

    /**
     * Type 1 pays from the balance with the password and both amounts. Any other type pays by
     * WeChat with only orderId, so the other arguments are ignored. Both results go to
     * payResultLV.
     */
    fun pay(type:Int,orderId: String,password:String,money: Double,mixedAmount: Double){
        launchOnlyResult(
            {if (type == 1){
                //余额支付
                SKOrderRepository.payByBalance(orderId,password,money,mixedAmount)
            }else{
                //微信
                SKOrderRepository.payByWechat(orderId)
            } },
            { payResultLV.value = it })
    }

    fun getReviewPrice(orderId: String,deductType:Int){
        // The requested deductType is written onto the returned bean before it is published, so
        // observers can tell which deduction the price belongs to.
        launchOnlyResult(
            { OrderRepository.getReviewPrice(orderId,deductType) },
            {it.deductType = deductType;  reviewPriceBean.value = it  })
    }
    
}
