/*
 * Saves an order's markup and full-gift choices through the repository. It sends the order id,
 * both choice-type strings, and the markup goods and full-gift lists, each turned into a string by
 * BuildStrByComma.
 */
package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.util.BuildStrByComma

suspend fun updateExtendInfoRequest(
    orderDetail: GroupSaleOrderDetailEntity?, markUpChooseTypeStr: String,
    fullGiftChooseTypeStr: String
) = CustomerOrderRepository.updateExtendInfo(
    orderDetail?.order?.mi_order_id.toString(),
    markUpChooseTypeStr,
    fullGiftChooseTypeStr,
    BuildStrByComma.build(orderDetail?.extend?.markupOrderGoods),
    BuildStrByComma.build(orderDetail?.fullgiftList)
)
