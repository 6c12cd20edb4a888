/*
 * Sends an order payment either to a balance password dialog or to a third-party payment dialog,
 * and handles what each dialog reports back. orderPayProcess picks the route from an
 * OrderPayProcessBean. The balance dialog can then finish the order, pass a price on to the
 * payment dialog, or fall through to the order detail page. Every dialog is shown on the given
 * activity's supportFragmentManager, and the success and order-detail navigation finish that
 * activity.
 */
package com.garvinex.main.util

import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.MWDHSuccessActivity
import com.garvinex.main.mvvm.order.activity.NewSettlementOrderActivity
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.SuccessActivity
import com.garvinex.main.mvvm.order.dialog.BalancePdwDialog
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.order.entity.comm.OrderPayProcessBean
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Level

fun orderPayProcess(
    bean: OrderPayProcessBean,
    activity: AppCompatActivity
) {
    // Only these four levels are handled; any other levelCode returns without showing a dialog.
    if (bean.levelCode == Level.NEW_LEVEL.key || bean.levelCode == Level.GREEN_LEVEL.key
        || bean.levelCode == Level.PINK_LEVEL.key || bean.levelCode == Level.BLUE_LEVEL.key) {
        //需要第三方支付补足余额，或未使用余额时走第三方支付
        val otherThirdPay =
            (bean.currenMixedBalancePayPrice + bean.accountdeductionBalance > 0
                    || (bean.useAccountBalance + bean.useMixedBalance) == 0.0)
                    && bean.payDirectlyByThirdPlatform == null
        // Example: with payDirectlyByThirdPlatform null and both balances 0, the sum is 0.0, so
        // the payment dialog opens for the full orderPayPrice. A false flag always selects the
        // balance dialog.
        if (bean.payDirectlyByThirdPlatform == true || otherThirdPay) {//直接跳第三方支付
            wePayAndAliPay(
                bean.brandId,
                bean.orderPayPrice,
                bean.orderId, activity
            )
        } else {
            orderPayBalancePdwDialog(
                bean.useAccountBalance,
                bean.useMixedBalance,
                bean.orderId, bean.brandId,
                activity
            )
        }
    }
}

fun orderPayBalancePdwDialog(
    inputAccount: Double,
    inputMixed: Double, orderId: String, brandId: String, activity: AppCompatActivity
) {
    BalancePdwDialog().setData(inputAccount, inputMixed, orderId, 1)
        .setOnClickListener {
            // The clicked view selects the outcome. An EditText opens the brand's success page and
            // closes the activity. btn_sure carries the price for wePayAndAliPay in its tag,
            // parsed as a Double. Any other view goes to goOrderDetailActivity.
            when {
                it is EditText -> {
                    if (brandId == Brand.MW.key) {
                        MWDHSuccessActivity.start(activity, orderId)
                    } else {
                        SuccessActivity.start(activity, orderId)
                    }
                    activity.finish()
                }
                it.id == R.id.btn_sure -> {
                    if (activity is OrderDetailActivity) {
                        LiveEventBus.get<String>("refreshOrderDetail").post("")
                    }
                    wePayAndAliPay(
                        brandId,
                        it.tag.toString().toDouble(),
                        orderId, activity, needRefreshData = true
                    )
                }
                else -> {
                    goOrderDetailActivity(activity, orderId)
                }

            }
        }.show(activity.supportFragmentManager)
}

fun wePayAndAliPay(
    brandId: String,
    totalPrice: Double,
    orderId: String,
    activity: AppCompatActivity, orderType: String = "1", needRefreshData: Boolean = false
) {
    PayDialog().setTotalPrice(
        totalPrice,
        orderId,
        orderType,
        brandId = brandId
    )
        .setOnClickListener {
            if (it.id == R.id.btn_close) {
                closeWebOrder(activity, orderId, needRefreshData)
            }

        }.show(activity.supportFragmentManager)

}


fun goOrderDetailActivity(activity: AppCompatActivity, orderId: String) {
    // From any other activity this does nothing and leaves the caller on its current screen.
    if (activity is ApplyStoreWebActivity || activity is NewSettlementOrderActivity) {
        OrderDetailActivity.start(activity, orderId)
        activity.finish()
    }
}
