package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderEntity

/**
 * 订单基本列表
 */
fun GroupSaleOrderListVM.getOrderList(
    type: Int,
    currentPage: Int = 1,
    block: (List<GroupSaleOrderEntity>?) -> Unit
) {
    // When the response is not successful, the callback gets an empty list instead of null; on
    // success it may still get null.
    requestResp(apiBlock = { orderListRequest(type, currentPage, mSearchParams) }, onSuccess = {
        var lists = if (it.isSuccess) it.response?.list else java.util.ArrayList<GroupSaleOrderEntity>()
        block.invoke(lists)
    })
}
