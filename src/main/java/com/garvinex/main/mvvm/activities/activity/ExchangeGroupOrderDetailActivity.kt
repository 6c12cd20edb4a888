/*
 * Shows one exchange-zone group order and lets the user cancel or pay it while payment is pending.
 * initEventAndData reads orderId and registers one row manager per bean type. It subscribes to the
 * refresh event before the first initRequest. ExchangeZoneGroupVM then delivers the order twice:
 * orderDetail drives the bottom bar, and orderDetailLV supplies the list rows. Cancel and pay both
 * open dialogs, and any message on orderStateLV is shown, sets the list flag and reloads the
 * order.
 */
package com.garvinex.main.mvvm.activities.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.ExchangeGroupProductItemManager
import com.garvinex.main.mvvm.activities.brick.GroupOrderFootManager
import com.garvinex.main.mvvm.activities.brick.GroupOrderHeaderManager
import com.garvinex.main.mvvm.activities.entity.ExchangeGroupOrderDetailOtherBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupOrderDetail
import com.garvinex.main.mvvm.activities.entity.GroupOrderStatus
import com.garvinex.main.mvvm.activities.vm.ExchangeZoneGroupVM
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 兑换专区团购订单详情，由 "/activities/exchangeZoneGroupOrderDetail" 打开，extra "orderId"
 */
class ExchangeGroupOrderDetailActivity : BaseViewModelActivity<ExchangeZoneGroupVM>() {

    private val adapter by lazy { MultipleViewAdapter() }
    /**
     * Holds the last order that was loaded, so the pay button can read its amount and order number
     * later.
     */
    private var orderDetail: ExchangeZoneGroupOrderDetail? = null
    /**
     * Empty when the intent carries no orderId, and the request is still sent with that empty
     * string.
     */
    private var orderId = ""

    override fun getModelClass(): Class<ExchangeZoneGroupVM> = ExchangeZoneGroupVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("订单详情")
    }

    override fun getLayout(): Int = R.layout.activity_zone_order_detail

    override fun initEventAndData() {
        orderId = intent.getStringExtra("orderId") ?: ""
        // The header row's callback reloads the order through initRequest.
        adapter.register(ExchangeZoneGroupAddressBean::class.java, GroupOrderHeaderManager { initRequest() })
        adapter.register(ExchangeZoneGroupGoodsBean::class.java, ExchangeGroupProductItemManager())
        adapter.register(ExchangeGroupOrderDetailOtherBean::class.java, GroupOrderFootManager())
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        // PayDialog posts this key after a payment made from this screen.
        LiveEventBus.get("refreshExchangeGroupOrderActivity", String::class.java).observe(this) {
            initRequest()
        }
        // Runs once on open; later reloads come from the event above, the header callback and
        // orderStateLV.
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getFixedExchangeOrderDetails(orderId)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.orderDetail.observe(this) {
            orderDetail = it
            // The bar and all three controls follow this one flag, so the whole bottom area is
            // hidden for any state other than EXCHANGE_PAYING.
            val isPaying = it.state == GroupOrderStatus.EXCHANGE_PAYING.key
            findViewById<View>(R.id.layout_bottom).visibility = if (isPaying) View.VISIBLE else View.GONE
            // The price text is set even when the bar is hidden, so it is already current if the
            // state later turns to paying.
            findViewById<TextView>(R.id.tv_payPrice).text = "实付款：¥" + it.payAmount.priceFormat2()
            findViewById<View>(R.id.butCancel).visibility = if (isPaying) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.but1).apply {
                visibility = if (isPaying) View.VISIBLE else View.GONE
                text = "去付款"
            }
        }
        mViewModel.orderDetailLV.observe(this) {
            adapter.setAllData(it)
        }
        mViewModel.orderStateLV.observe(this) {
            showMsg(it)
            // Writes "1" under "refreshList" through SPUtils. ExchangeGroupPaySuccessActivity
            // writes "5" under the same key.
            SPUtils.put(MDApplication.appContext, "refreshList", "1")
            initRequest()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.butCancel -> {
                InputDialog.newInstance("填写原因", "点击输入内容")
                    .setOnClickListener {
                        // The dialog's listener receives a view, and only an EditText carries the
                        // reason, so any other view passed in is ignored.
                        if (it is EditText) {
                            mViewModel.cancelFixedExchangeOrder(orderId, it.text.toString())
                        }
                    }
                    .show(supportFragmentManager)
            }
            R.id.but1 -> {
                // Does nothing until the first detail has arrived, because orderDetail is still
                // null before then.
                orderDetail?.let {
                    // Order type "8" is the same code that ExchangeGroupSettlementOrderActivity
                    // passes for exchange-group orders.
                    PayDialog().setTotalPrice(it.payAmount, orderId, "8", it.orderNum)
                        .show(supportFragmentManager)
                }
            }
        }
    }
}
