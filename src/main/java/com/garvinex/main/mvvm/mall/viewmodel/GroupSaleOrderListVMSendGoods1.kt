package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

internal suspend fun GroupSaleOrderListVM.sendGoodsRequest(
    orderDetail: GroupSaleOrderDetailEntity?,
    expressNum: String,
    expressName: String
): BaseResponse<*> {
    // A null orderDetail or order turns into the string "null" through toString(), not an
    // exception.
    return CustomerOrderRepository.sendGoods(
        orderDetail?.order?.mi_order_id.toString(),
        false,
        expressNum,
        expressName
    )
}
