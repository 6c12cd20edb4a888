/*
 * A response callback that runs after the extend-info update. On success it either confirms or
 * sends the order on the view model, using the choice types and express details captured at
 * construction.
 */
package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

class UpdateExtendInfoResultHandler(
    private val orderDetail: GroupSaleOrderDetailEntity?,
    private val vm: GroupSaleOrderListVM,
    private val fullgiftChooseType: Int?,
    private val markUpChooseType: Int?,
    private val mSendType: Int,
    private val expressName: String,
    private val expressNum: String
) : (BaseResponse<*>) -> Unit {
    override fun invoke(it: BaseResponse<*>) {
        // isMVOrder() == true is false for a null orderDetail, and the next branch needs a
        // non-null detail, so a null detail or a failed response does nothing.
        if (it.isSuccess() && orderDetail?.isMVOrder() == true) {
            vm.confirmOrder(
                fullgiftChooseType,
                markUpChooseType,
                mSendType,
                expressName,
                expressNum
            )
        } else if (it.isSuccess() && orderDetail != null && !orderDetail.isMVOrder()) {
            // Non-MV orders skip confirmation and go straight to sending goods.
            vm.sendGoods(mSendType, expressName, expressNum)
        }
    }
}
