/*
 * Routes a shopkeeper order into a payment flow chosen by member level code and chains the order
 * dialogs that follow. handleShopkeeperOrderPayProcess picks one of three paths: direct WeChat and
 * Alipay payment, an optional balance dialog, or a balance-only payment. Any balance amounts
 * chosen in BalanceDialog go to showBalancePdwDialog, which leads to a success screen, to
 * showWePayAndAliPay for the remainder, or to closeWebOrder. Every dialog is shown through the
 * activity's supportFragmentManager. closeWebOrder decides whether the user leaves the current
 * screen for the order detail.
 */
package com.garvinex.main.util

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.MWDHSuccessActivity
import com.garvinex.main.mvvm.order.activity.NewSettlementOrderActivity
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.SuccessActivity
import com.garvinex.main.mvvm.order.dialog.BalanceDialog
import com.garvinex.main.mvvm.order.dialog.BalancePdwDialog
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.order.entity.comm.ShopkeeperOrderPayBean
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.utils.ToastUtil

fun handleShopkeeperOrderPayProcess(bean: ShopkeeperOrderPayBean, activity: AppCompatActivity) {
    // A level code that matches no branch does nothing, and no dialog is shown.
    when (bean.levelCode) {
        Level.NEW_LEVEL.key -> {
            showWePayAndAliPay(bean.brandId,bean.orderPayPrice,bean.orderId,activity)
        }
        Level.GREEN_LEVEL.key -> {
            // The balance dialog opens only when the account has a balance and none has been
            // deducted yet. For example, a balance of 50 with 0 deducted opens it, while 20
            // already deducted sends the order to the else branch.
            if (bean.accountBalance != 0.toDouble() && bean.accountdeductionBalance == 0.toDouble()) {
                showBalanceDialog(
                    bean.accountBalance,
                    bean.mixedBalance,
                    bean.orderPayPrice,
                   bean.orderId,
                    bean.brandId,
                    activity
                )
            } else {
                // The amount already deducted is taken off the price, so an order of 100 with 20
                // deducted asks for 80.
                showWePayAndAliPay(
                    bean.brandId,
                    bean.orderPayPrice - bean.accountdeductionBalance,
                    bean.orderId,
                    activity
                )
            }
        }
        Level.PINK_LEVEL.key,Level.BLUE_LEVEL.key -> {
            // These levels must pay fully from balance: account plus mixed balance has to cover
            // the price. For example, a price of 100 against 60 + 30 = 90 is rejected here.
            if (bean.orderPayPrice > bean.accountBalance + bean.mixedBalance) {
                ToastUtil.shortShow("余额不足")
                return
            }
            //已有余额抵扣的订单不允许再次余额支付

            if (bean.accountdeductionBalance != 0.toDouble()) {
                ToastUtil.shortShow("此订单已余额抵扣，请联系客服处理")
                return
            }
            BalanceDialog().setData(
                bean.accountBalance,
                bean.mixedBalance,
                bean.orderPayPrice,
                false,
                true
            ).setCallback { inputAccount, inputMixed ->
                if (inputAccount + inputMixed > 0.0) {
                    // If the user picks a total of zero, nothing follows. showBalanceDialog
                    // behaves differently: it falls back to a PayDialog.
                    showBalancePdwDialog(
                        inputAccount,
                        inputMixed,
                        bean.orderId,
                        bean.brandId,
                        activity
                    )
                }
            }.show(activity.supportFragmentManager)
        }
    }
}

fun showBalanceDialog(
    accountBalance: Double,
    mixedBalance: Double,
    orderPayPrice: Double,
    orderId: String,
    brandId: String,
    activity: AppCompatActivity
) {
    // If the user chooses no balance, the flow falls through to a PayDialog for the full order
    // price, so the whole order can still be paid online.
    val balanceDialog =
        BalanceDialog().setData(accountBalance, mixedBalance, orderPayPrice, true)
            .setCallback { inputAccount, inputMixed ->
                if (inputAccount + inputMixed > 0.0) {
                    showBalancePdwDialog(
                        inputAccount,
                        inputMixed,
                        orderId,
                        brandId, activity
                    )
                } else {
                    PayDialog()
                        .setTotalPrice(orderPayPrice, orderId, "1", brandId = brandId)
                        .setOnClickListener {
                            // Only the close button is acted on, and closeWebOrder then decides
                            // whether to move to the order detail.
                            if (it.id == R.id.btn_close) {
                                closeWebOrder(activity, orderId)
                            }
                        }
                        .show(activity.supportFragmentManager)
                }
            }
    balanceDialog.show(
        activity.supportFragmentManager
    )
}


/**
 * 余额支付密码
 */
fun showBalancePdwDialog(
    inputAccount: Double,
    inputMixed: Double,
    orderId: String,
    brandId: String,
    activity: AppCompatActivity
) {

    // The listener below branches on which view reported the click.
    BalancePdwDialog().setData(inputAccount, inputMixed, orderId, 1)
        .setOnClickListener {
            // When the click comes from an EditText, the payment is treated as done. Brand MW
            // opens MWDHSuccessActivity and every other brand opens SuccessActivity.
            if (it is EditText) {
                if (brandId == Brand.MW.key) {
                    MWDHSuccessActivity.start(activity, orderId)
                } else {
                    SuccessActivity.start(activity, orderId)
                }
                // Finishing after starting the success screen removes the payment screen from the
                // back stack.
                activity.finish()
            } else if (it.id == R.id.btn_sure) {
                //tag 中为需补交的金额
                showWePayAndAliPay(brandId,it.tag.toString().toDouble(),orderId,activity)
            } else {
                // Any other view, such as a close button, hands off to closeWebOrder.
                closeWebOrder(activity, orderId)
            }
        }
        .show(activity.supportFragmentManager)
}

/**
 * 微信支付和支付宝支付
 */
fun showWePayAndAliPay(brandId: String,totalPrice:Double,orderId: String,activity:AppCompatActivity) {
    // totalPrice is the amount still due. It is either already reduced by a balance deduction or
    // read from the password dialog's tag.
    val payDialog =
        PayDialog().setTotalPrice(
            totalPrice,
            orderId,
            "1",
            brandId = brandId
        )
    payDialog
        .setOnClickListener {
            if (it.id == R.id.btn_close) {
                closeWebOrder(activity, orderId)
            }
        }
        .show(activity.supportFragmentManager)
}
/**
 * 支付弹窗取消的操作
 */
fun closeWebOrder(
    activity: AppCompatActivity,
    orderId: String,
    needRefreshData: Boolean = false
) {
    // From the web apply screen or the settlement screen, the user is sent to the order detail and
    // the current screen finishes. Elsewhere, the order detail opens only when needRefreshData is
    // true. Every call in this file uses the default false, so other screens stay where they are.
    if (activity is ApplyStoreWebActivity || activity is NewSettlementOrderActivity) {
        OrderDetailActivity.start(activity, orderId)
        activity.finish()
    } else if (needRefreshData) {
        OrderDetailActivity.start(activity, orderId)
    }
}
