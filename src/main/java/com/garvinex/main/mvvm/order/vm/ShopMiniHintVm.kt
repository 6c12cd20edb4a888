/*
 * Requests a super coupon code through OrderRepository and publishes the result in
 * couponCodeCreate, so an observing screen receives each fetched entity.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.materiel.entity.SuperCouponCodeEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class ShopMiniHintVm : BaseViewModel() {

    val couponCodeCreate = MutableLiveData<SuperCouponCodeEntity>()

    fun getCardIdInfo() {
        launchOnlyResult({ OrderRepository.getSuperCouponCode() }, {
            couponCodeCreate.value = it
        })
    }

}
