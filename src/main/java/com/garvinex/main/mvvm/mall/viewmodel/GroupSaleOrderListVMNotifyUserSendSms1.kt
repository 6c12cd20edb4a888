package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository

/**
 * Suspending call passed to requestResp; the return type is whatever the repository gives.
 */
internal suspend fun GroupSaleOrderListVM.notifyUserSendSmsRequest(orderId: String, deliverType: Int) =
    CustomerOrderRepository.notifyUserSendSms(orderId, deliverType)
