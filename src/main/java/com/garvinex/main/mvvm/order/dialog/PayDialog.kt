/*
 * Shows a bottom sheet where the user picks WeChat Pay or Alipay for one order. It sends the
 * payment request for that order's type through PayVM and reacts to WeChat pay result events.
 * Callers set the order data with setTotalPrice, and optionally setOnClickListener, before showing
 * it; the click handler and the event observers read those fields at the moment they run. The
 * chosen method is held only in the confirm button's label, which checkWx and checkAlipay rewrite
 * and onClick reads back. On a result event the dialog first routes by order type, then settles
 * the host activity.
 */
package com.garvinex.main.mvvm.order.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupOrderDetailActivity
import com.garvinex.main.mvvm.integral.activity.IntegralOrderDetailActivity
import com.garvinex.main.mvvm.materiel.activity.LingShouAreaPaySuccessActivity
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.activity.OtherOrderDetailActivity
import com.garvinex.main.mvvm.materiel.activity.OtherPaySuccessActivity
import com.garvinex.main.mvvm.materiel.activity.PreferentialPaySuccessActivity
import com.garvinex.main.mvvm.order.activity.LingshouAreaOrderDetailActivity
import com.garvinex.main.mvvm.order.activity.MWDHSuccessActivity
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.PreferentialOrderDetailActivity
import com.garvinex.main.mvvm.order.activity.SuccessActivity
import com.garvinex.main.mvvm.order.vm.PayVM
import com.garvinex.main.mvvm.promotion.activity.PuzzleExchangeOrderActivity
import com.garvinex.main.mvvm.promotion.activity.PuzzleExchangeOrderDetailActivity
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.AppManager
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.Utils

class PayDialog : BaseViewModelDialog<PayVM>(), View.OnClickListener {
    private var onClickListener: View.OnClickListener? = null
    /**
     * Shown on the confirm button, and stays 0.0 until setTotalPrice is called.
     */
    private var totalPrice: Double = 0.0
    private var orderId: String
    /**
     * Order type code that picks the payment call in onClick and the navigation target in both
     * observers.
     */
    private var orderType: String
    private var orderNum: String
    /**
     * Only compared with the MW brand key, on a type "1" success, to choose MWDHSuccessActivity
     * over SuccessActivity.
     */
    private var brandId: String

    /**
     * Defaults apply when setTotalPrice is never called: type "1", an empty order id and number,
     * and the FJS brand key.
     */
    init {
        gravity = Gravity.BOTTOM
        outCancel = false
        brandId = Brand.FJS.key
        orderId = ""
        orderNum = ""
        orderType = "1"
    }

    override fun getModelClass(): Class<PayVM> = PayVM::class.java

    override fun getLayoutId(): Int = R.layout.dialog_pay

    /**
     * Returns this so it can be chained with setTotalPrice; the stored listener is only invoked
     * from the close button.
     */
    fun setOnClickListener(onClickListener: View.OnClickListener): PayDialog {
        this.onClickListener = onClickListener
        return this
    }

    /**
     * Sets all order data at once, not just the price. orderNum defaults to empty and is passed on
     * as given by the routes for types 8, 10, 6, 13 and 14. Returns this for chaining.
     */
    fun setTotalPrice(
        totalPrice: Double, orderId: String, orderType: String,
        orderNum: String = "", brandId: String = Brand.FJS.key
    ): PayDialog {
        this.brandId = brandId
        this.totalPrice = totalPrice
        this.orderId = orderId
        this.orderType = orderType
        this.orderNum = orderNum
        return this
    }

    override fun initEventAndData() {
        //权限
        MDConfig.gonePayViews(1, view.findViewById<TextView>(R.id.pay_wx), view.findViewById<View>(R.id.middleLine))
        MDConfig.gonePayViews(2, view.findViewById<TextView>(R.id.pay_ali), view.findViewById<View>(R.id.middleLine))
        // When both methods are enabled, checkAlipay runs last, so Alipay starts selected. With
        // neither enabled the button keeps its layout label, and onClick treats any label without
        // the WeChat Pay text as method 2.
        if (MDConfig.isEnableWxPay) {
            checkWx()
        }
        if (MDConfig.isEnableAliPay) {
            checkAlipay()
        }
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.pay_wx).setOnClickListener(this)
        view.findViewById<TextView>(R.id.pay_ali).setOnClickListener(this)
        //防止多次点击
        view.findViewById<Button>(R.id.btn_sure).filterFasterClick(this)
        // Both observers are registered with the dialog as lifecycle owner, so results are handled
        // in step with the dialog's lifecycle.
        initObserver()
    }

    private fun initObserver() {
        // The event payload is ignored; only the current fields decide the route. Types with no
        // case here, such as "9", "11", "12" and "15", open no success screen and only reach the
        // host step below.
        LiveEventBus.get("COMMAND_PAY_BY_WX", String::class.java).observe(this) {

            when (orderType) {
                "1" -> {
                    if (brandId == Brand.MW.key) {
                        MWDHSuccessActivity.start(mContext, orderId)
                    } else {
                        SuccessActivity.start(mContext, orderId)
                    }
                }
                "8" -> {//兑换专区微信支付
                    // Types "8" and "10" navigate through ARouter paths instead of starting an
                    // activity class, passing both orderId and orderNum.
                    ARouter.getInstance().build("/activities/success")
                        .withString("orderId", orderId)
                        .withString("orderNum", orderNum)
                        .navigation()
                }
                "10" -> {//积分商城支付成功
                    ARouter.getInstance().build("/integralMall/success")
                        .withString("orderId", orderId)
                        .withString("orderNum", orderNum)
                        .navigation()
                }
                "6" -> {//物料专区
                    // Type "6" also passes its own orderType on to the success screen.
                    OtherPaySuccessActivity.start(mContext, orderId, orderNum, orderType)
                }
                "13" -> {//特惠专区支付成功
                    PreferentialPaySuccessActivity.start(mContext, orderId, orderNum)
                }
                "14" -> {//零售领域支付成功
                    LingShouAreaPaySuccessActivity.start(mContext, orderId, orderNum)
                }
                "10010" -> {//现金券支付成功
                    // Only when the host is OrderDetailActivity is an open OrderListActivity found
                    // through AppManager and finished. This happens before the H5 success page
                    // opens and the host finishes.
                    val activity: Activity = mContext
                    if (activity is OrderDetailActivity) {
                        val orderListActivity =
                            AppManager.appManager.findActivity(OrderListActivity::class.java)
                        orderListActivity?.finish()
                    }
                    // Example: orderId "A1" gives "?orderId=A1" for the coupon success page.
                    val h5Params = "?orderId=$orderId"
                    val p = ParameterEntity(
                        context,
                        h5Id = H5.RECTANGE_COUPON_PAY_SUCCESS.id,
                        h5Params = h5Params
                    )
                    ApplyStoreWebActivity.start(p)
                    mContext.finish()
                }
            }
            // The second step depends on the host's class, not on the order type.
            // OrderListActivity only dismisses the dialog; hosts not listed here are finished
            // without dismissing it first.
            when (val activity: Activity = mContext) {
                is OrderListActivity -> {
                    dismissAllowingStateLoss()
                }
                is OrderDetailActivity -> {
                    // Types "11" and "12" keep the detail screen open and ask it to refresh; every
                    // other type finishes it.
                    if (orderType == "11" || orderType == "12") {
                        LiveEventBus.get<String>("refreshOrderDetail").post("11")
                    } else {
                        activity.finish()
                    }
                    dismissAllowingStateLoss()
                }
                is PuzzleExchangeOrderActivity -> {//拼图兑换
                    LiveEventBus.get<String>("refreshExchangeOrderActivity").post("刷新兑换订单详情")
                    dismissAllowingStateLoss()
                }
                is PuzzleExchangeOrderDetailActivity -> {//拼图兑换
                    LiveEventBus.get<String>("refreshExchangeOrderActivity").post("刷新兑换订单详情")
                    dismissAllowingStateLoss()
                }
                is IntegralOrderDetailActivity -> {//积分兑换
                    LiveEventBus.get<String>("refreshIntegralOrderActivity").post("刷新积分订单详情")
                    dismissAllowingStateLoss()
                }
                is ExchangeGroupOrderDetailActivity -> {//兑换专区团购
                    LiveEventBus.get<String>("refreshExchangeGroupOrderActivity").post("刷新团购兑换订单详情")
                    dismissAllowingStateLoss()
                }
                is PreferentialOrderDetailActivity ->{//特惠专区
                    LiveEventBus.get<String>("preferential_refresh_order_detail").post("刷新特惠专区订单详情")
                    dismissAllowingStateLoss()
                }
                else -> {
                    activity.finish()
                }
            }
        }
        // Failure routes open an order detail screen; types "1" and "15" both open
        // OrderDetailActivity. Types "10010", "9", "11" and "12" have no case and open nothing.
        LiveEventBus.get("COMMAND_PAY_BY_WX_FAIL", String::class.java).observe(this) {
            when (orderType) {
                "1" -> {
                    OrderDetailActivity.start(mContext, orderId)
                }
                "8" -> {//兑换专区微信支付失败
                    ARouter.getInstance().build("/activities/exchangeZoneGroupOrderDetail")
                        .withString("orderId", orderId)
                        .navigation()
                }
                "10" -> {//积分商城支付失败
                    ARouter.getInstance().build("/integralMall/orderDetail")
                        .withString("orderId", orderId)
                        .withString("orderNum", orderNum)
                        .navigation()
                }
                "6" -> {//物料专区商超支付
                    OtherOrderDetailActivity.start(mContext, orderId, orderType)
                }
                "15" -> {//生意审核
                    OrderDetailActivity.start(mContext, orderId)
                }
                "13" -> {//特惠专区微信支付失败
                    PreferentialOrderDetailActivity.start(mContext, orderId)
                }
                "14" -> {//零售领域微信支付失败
                    LingshouAreaOrderDetailActivity.start(mContext, orderId)
                }
            }
            when (val activity: Activity = mContext) {
                is OrderListActivity -> {
                    dismissAllowingStateLoss()
                }
                is OrderDetailActivity -> {
                    // Unlike the success path, types "11" and "12" post no refresh here, and other
                    // types finish the host without dismissing the dialog.
                    if (orderType == "11" || orderType == "12") {
                        dismissAllowingStateLoss()
                    } else {
                        activity.finish()
                    }
                }
                is PuzzleExchangeOrderActivity -> {//拼图兑换
                    dismissAllowingStateLoss()
                }
                is PuzzleExchangeOrderDetailActivity -> {//拼图兑换
                    dismissAllowingStateLoss()
                }
                is PreferentialOrderDetailActivity -> {
                    dismissAllowingStateLoss()
                }
                else -> {
                    activity.finish()
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.pay_wx -> {
                checkWx()
            }
            R.id.pay_ali -> {
                checkAlipay()
            }
            R.id.btn_sure -> {
                // The method is read back from the label that checkWx or checkAlipay wrote. A
                // label containing the WeChat Pay text sends 1 and anything else sends 2, so
                // rewording those labels changes which method is sent.
                val isWeChatPay = view.findViewById<Button>(R.id.btn_sure).text.toString()
                    .contains("微信支付")
                //根据不同订单来向后台请求支付接口
                when (orderType) {
                    "1" -> {
                        mViewModel.commonPay(
                            mContext, "/OrderGoods/Pay/PayAgentOrderWay",
                            orderId, if (isWeChatPay) 1 else 2
                        )
                    }
                    "8" -> {//兑换专区
                        mViewModel.groupPay(mContext, orderId, if (isWeChatPay) 1 else 2)
                    }
                    "9" -> {//积分充值兑换
                        mViewModel.getPayCashLog(mContext, orderId, if (isWeChatPay) 1 else 2)
                    }
                    "10" -> {//积分商城
                        mViewModel.integralPay(mContext, orderId, if (isWeChatPay) 1 else 2)
                    }
                    "11" -> {
                        // Type "11" uses the same groupPay call as type "8".
                        mViewModel.groupPay(mContext, orderId, if (isWeChatPay) 1 else 2)
                    }
                    "12" -> {//新活动
                        mViewModel.newActPay(mContext, orderId, if (isWeChatPay) 1 else 2)
                    }
                    "10010" -> {//现金券
                        // Only the coupon type sends extra parameters, sourceType 1, along with
                        // the order id and method.
                        val mapParams = HashMap<String, Any>()
                        mapParams["sourceType"] = 1
                        mViewModel.commonPay(
                            mContext, "/OrderGoods/Pay/PayJuhuiOrder",
                            orderId, if (isWeChatPay) 1 else 2, mapParams
                        )
                    }
                    "13" -> {//特惠专区
                        mViewModel.preferentialPay(mContext, orderId, if (isWeChatPay) 1 else 2)
                    }
                    "14" -> {//零售领域
                        mViewModel.lingShouAreaPay(mContext, orderId, if (isWeChatPay) 1 else 2)
                    }
                    "6" -> {//商超
                        mViewModel.commonPay(
                            mContext, "/MaterialZone/Supplies/PaySuppliesOrder",
                            orderId, if (isWeChatPay) 1 else 2
                        )
                    }

                    "15" -> {//生意资质
                        mViewModel.commonPay(
                            mContext, "/OrderGoods/Pay/PayAuditOrder",
                            orderId, if (isWeChatPay) 1 else 2
                        )
                    }
                    else -> {
                        mViewModel.commonPay(
                            mContext, "/TeamAgent/Recharge/RechargePayV2",
                            orderId, if (isWeChatPay) 1 else 2
                        )
                    }
                }
            }
            R.id.btn_close -> {
                // The external listener receives the close button view before the dialog is
                // dismissed; none of the pay paths call it.
                onClickListener?.onClick(view.findViewById<ImageButton>(R.id.btn_close))
                dismiss()
            }
        }
    }

    /**
     * Selection lives only in the views: one option row is selected, and the button label carries
     * the method name, then ¥, then the total formatted by Utils.subZeroAndDot.
     */
    private fun checkAlipay() {
        view.findViewById<TextView>(R.id.pay_wx).isSelected = false
        view.findViewById<TextView>(R.id.pay_ali).isSelected = true
        view.findViewById<Button>(R.id.btn_sure).text =
            String.format("支付宝支付¥" + Utils.subZeroAndDot(this@PayDialog.totalPrice))
    }

    /**
     * Mirrors checkAlipay; the label set here is the one onClick detects as WeChat Pay.
     */
    private fun checkWx() {
        view.findViewById<TextView>(R.id.pay_wx).isSelected = true
        view.findViewById<TextView>(R.id.pay_ali).isSelected = false
        view.findViewById<Button>(R.id.btn_sure).text =
            String.format("微信支付¥" + Utils.subZeroAndDot(this@PayDialog.totalPrice))
    }
}
