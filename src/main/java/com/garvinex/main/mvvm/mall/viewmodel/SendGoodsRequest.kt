/*
 * Sends the order detail's mi_order_id to the repository's same-city delivery call, always with
 * the flag false.
 */
package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity

suspend fun sendGoodsRequest(orderDetail: GroupSaleOrderDetailEntity?) =
    CustomerOrderRepository.sendBySameCity(orderDetail?.order?.mi_order_id.toString(), false)
