/*
 * ViewModel for an order detail screen. It loads the order into a LiveData, then runs audit,
 * cancel, exchange-cancel and confirm actions. Each call goes through launchOnlyResult with a
 * repository call, and a success response is posted to that action's own LiveData. The four
 * actions pass an errorCall that toasts the message of a ResponseThrowable.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.order.entity.AuditOrderResult
import com.garvinex.main.mvvm.order.entity.ExchangeFixOrderInfo
import com.garvinex.main.mvvm.order.entity.OrderDetailEntity
import com.garvinex.main.util.wePayAndAliPay
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

class OrderDetailVM : BaseViewModel() {

    val orderDetailEntity = MutableLiveData<OrderDetailEntity>()

    /**
     * No errorCall is passed here, so a failed load leaves orderDetailEntity unchanged and shows
     * no toast from this method.
     */
    fun getOrderDetail(orderId: String,state: String) {
        launchOnlyResult(
            block = { OrderRepository.orderDetail(orderId, state) },
            success = {
                orderDetailEntity.value = it
            }
        )
    }

    /**
     * Set only when the balance alone settled the order, so observers never see the online-payment
     * case.
     */
    val auditOrderLV = MutableLiveData<BaseResponse<AuditOrderResult?>>()

    /**
     * The balance, mixedAmount and deductType defaults are forwarded unchanged to auditOrder.
     */
    fun orderAudit(
        activity: AppCompatActivity,
        orderId: String, type: Int, password: String
        , balance: Double = 0.00, mixedAmount: Double = 0.00, deductType: Int = 0
    ) {
        launchOnlyResult(
            block = { OrderRepository.auditOrder(orderId, type, password, balance, mixedAmount, deductType) },
            successResponse = {
                val result = it.response
                // Balance covered the whole amount; otherwise the rest is paid online
                if (result?.isAccountBalanceDeAll == true) {
                    auditOrderLV.value = it
                } else {
                    // A null response takes this branch because null == true is false.
                    // leftPayMoney then falls back to 0.0, and the online payment is still started
                    // with that amount.
                    wePayAndAliPay("", result?.leftPayMoney ?: 0.0, orderId, activity, "15")
                }
            },
            errorCall = { if (it is ResponseThrowable) ToastUtil.shortShow(it.errMsg) },
            isShowDialog = true,
            isHandlerError = true
        )
    }

    /**
     * Receives only success responses; a failure produces a toast and no LiveData update.
     */
    val cancelOrderLv = MutableLiveData<BaseResponse<Any?>>()
    fun cancelOrder(orderId: String, reason: String) {
        launchOnlyResult(
            block = { OrderRepository.cancelOrder(orderId,reason) },
            successResponse = { cancelOrderLv.value = it },
            errorCall = { if (it is ResponseThrowable) ToastUtil.shortShow(it.errMsg) },
            isShowDialog = true,
            isHandlerError = true
        )
    }

    val cancelExchangeOrderLv = MutableLiveData<BaseResponse<Any?>>()
    fun cancelExchange(fixOrderInfo: ExchangeFixOrderInfo) {
        launchOnlyResult(
            block = { if (fixOrderInfo.actType == 1) {
                OrderRepository.cancelExchangeEx(fixOrderInfo.fixedOrderId)
            }else{
                OrderRepository.cancelExchange(fixOrderInfo.fixedOrderId)
            } },
            successResponse = { cancelExchangeOrderLv.value = it },
            errorCall = { if (it is ResponseThrowable) ToastUtil.shortShow(it.errMsg) },
            isShowDialog = true,
            isHandlerError = true
        )
    }

    val sureOrderLv = MutableLiveData<BaseResponse<Any?>>()
    /**
     * Same flow as cancelOrder: success goes to sureOrderLv, and a ResponseThrowable shows its
     * errMsg.
     */
    fun sureOrder(orderId: String) {
        launchOnlyResult(
            block = { OrderRepository.sureOrder(orderId) },
            successResponse = { sureOrderLv.value = it },
            errorCall = { if (it is ResponseThrowable) ToastUtil.shortShow(it.errMsg) },
            isShowDialog = true,
            isHandlerError = true
        )
    }

}
