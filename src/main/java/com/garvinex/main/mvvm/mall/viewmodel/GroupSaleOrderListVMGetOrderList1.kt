package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderRootEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleSearchParams
import com.garvinex.mvvmlib.http.base.BaseResponse

internal suspend fun GroupSaleOrderListVM.orderListRequest(
    type: Int,
    currentPage: Int,
    mSearchParams: GroupSaleSearchParams
): BaseResponse<GroupSaleOrderRootEntity> {
    // Page size is fixed at 10; search filters come from the passed params rather than being
    // chosen per call.
    return CustomerOrderRepository.getCustomerOrderList(
        type,
        currentPage,
        10,
        mSearchParams.startTime,
        mSearchParams.endTime,
        mSearchParams.searchStr,
        mSearchParams.minPrice,
        mSearchParams.maxPrice,
        mSearchParams.sortType,
        mSearchParams.splitType
    )
}
