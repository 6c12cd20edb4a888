/*
 * Shows a points-mall order as a multi-type list and offers cancel and pay while the order is
 * unpaid. Each load calls getOrderInfo with the order id from the extras. The view model answers
 * with the rows (listLV), the footer price text and state (bottomLV) and, after a cancel,
 * resultLV. A cancel success and a "refreshIntegralOrderActivity" event both reload the order, so
 * the footer is rebuilt from the new state. Paying opens PayDialog with the view model's payment
 * amount and order type "10".
 */
package com.garvinex.main.mvvm.integral.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.brick.IntegralOrderFooterItemManager
import com.garvinex.main.mvvm.integral.brick.IntegralOrderGoodsManager
import com.garvinex.main.mvvm.integral.brick.IntegralOrderLookCouponItemManager
import com.garvinex.main.mvvm.integral.entity.Good
import com.garvinex.main.mvvm.integral.entity.IntegralOrderFooter
import com.garvinex.main.mvvm.integral.entity.IntegralOrderLookCoupon
import com.garvinex.main.mvvm.integral.vm.IntegralOrderDetailVM
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.user.brick.OrderExpressItemManager
import com.garvinex.main.mvvm.user.brick.OrderHeaderItemManager
import com.garvinex.main.mvvm.user.entity.ExpressBean
import com.garvinex.main.mvvm.user.entity.OrderHeader
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 积分商城订单详情，由 "/integralMall/orderDetail" 打开，extras "orderId"、"orderNum"
 */
class IntegralOrderDetailActivity : BaseViewModelActivity<IntegralOrderDetailVM>() {

    /**
     * Lazy, so the adapter is built on first use in initEventAndData, once the activity exists.
     */
    private val adapter by lazy { MultipleViewAdapter() }
    private var orderId = ""
    private var orderNum = ""

    override fun getModelClass(): Class<IntegralOrderDetailVM> = IntegralOrderDetailVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("订单详情")
    }

    override fun getLayout(): Int = R.layout.activity_zone_order_detail

    override fun initEventAndData() {
        orderId = intent.getStringExtra("orderId") ?: ""
        orderNum = intent.getStringExtra("orderNum") ?: ""
        // All row classes are registered before initRecyclerView and before the first request, so
        // the first list already has managers for header, goods, footer, express and coupon rows.
        adapter.register(OrderHeader::class.java, OrderHeaderItemManager())
        adapter.register(Good::class.java, IntegralOrderGoodsManager())
        adapter.register(IntegralOrderFooter::class.java, IntegralOrderFooterItemManager())
        adapter.register(ExpressBean::class.java, OrderExpressItemManager())
        adapter.register(IntegralOrderLookCoupon::class.java, IntegralOrderLookCouponItemManager())
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        // PayDialog posts this key after a payment made from this screen.
        LiveEventBus.get("refreshIntegralOrderActivity", String::class.java).observe(this) {
            initRequest()
        }
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getOrderInfo(orderId)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.listLV.observe(this) {
            adapter.setAllData(it)
        }
        // it.first is the pay price text and it.second the order state. The bar itself is shown
        // for every state, but the cancel and pay buttons only while unpaid.
        mViewModel.bottomLV.observe(this) {
            // State 10 is the only unpaid state (see IntegralOrderDetailVM.getStateText).
            val isPaying = it.second == 10
            findViewById<View>(R.id.layout_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_payPrice).text = it.first
            findViewById<View>(R.id.butCancel).visibility = if (isPaying) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.but1).apply {
                visibility = if (isPaying) View.VISIBLE else View.GONE
                text = "去付款"
            }
        }
        mViewModel.resultLV.observe(this) {
            showMsg("取消订单成功！")
            // Writes "1" under the shared "refreshList" key, the same value the retail-zone detail
            // writes after a state change, then reloads this order.
            SPUtils.put(MDApplication.appContext, "refreshList", "1")
            initRequest()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.butCancel -> {
                // The dialog's click hands over its EditText; any other view is ignored, and an
                // empty reason is still sent.
                InputDialog.newInstance("填写原因", "点击输入内容")
                    .setOnClickListener {
                        if (it is EditText) {
                            mViewModel.cancelOrder(orderId, it.text.toString())
                        }
                    }
                    .show(supportFragmentManager)
            }
            R.id.but1 -> {
                // Uses mViewModel.payment from the last getOrderInfo answer. Order type "10" is
                // the type that IntegralPaySuccessActivity's doc ties to the points mall.
                PayDialog().setTotalPrice(mViewModel.payment, orderId, "10", orderNum)
                    .show(supportFragmentManager)
            }
        }
    }
}
