package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.GroupSaleSplitOrderDetailEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * Suspending fetch run inside requestResp; the public overload below shares this name, so overload
 * resolution picks this one only by its parameter list.
 */
internal suspend fun GroupSaleOrderListVM.splitOrderDetailRequest(orderId: String):
    BaseResponse<GroupSaleSplitOrderDetailEntity> {
    return CustomerOrderRepository.getSplitOrderDetail(orderId)
}

/**
 * 查询拼团父订单详情
 */
fun GroupSaleOrderListVM.getOrderDetailBySplitOrder(
    orderId: String,
    block: ((GroupSaleSplitOrderDetailEntity) -> Unit)? = null,
) {
    requestResp(apiBlock = { splitOrderDetailRequest(orderId) }) {
        if (it.isSuccess) {
            // A successful response with a null body does nothing: neither the LiveData nor the
            // callback fires.
            it.response?.let { data ->
                _realLeaderGroup.postValue(data.real_leader_group_bean)
                block?.invoke(data)
            }
        }
    }
}
