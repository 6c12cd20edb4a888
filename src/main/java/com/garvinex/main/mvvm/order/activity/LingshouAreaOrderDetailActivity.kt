/*
 * Shows a retail-zone order by id as a multi-type list and, while the order awaits payment, offers
 * cancel and pay in the bottom bar. Each load calls getOrderDetail. The view model answers with
 * the whole detail entity and, separately, with the rows for the list. The entity is kept for the
 * pay button and also sets the goods manager's brand and the footer. A state change reported
 * through orderStateLV shows its message, stores "1" under "refreshList" and reloads. The address
 * header's own callback also reloads.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.PreferentialDetailHeader
import com.garvinex.main.mvvm.activities.brick.PreferentialExpressListViewManager
import com.garvinex.main.mvvm.activities.brick.PreferentialPickupHintAdapter
import com.garvinex.main.mvvm.activities.brick.PreferentialSettlementItemManager
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.main.mvvm.activities.entity.GroupOrderStatus
import com.garvinex.main.mvvm.activities.entity.OrderDetailTitleLabel
import com.garvinex.main.mvvm.activities.entity.PreferentialExpressListEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailPickUpHint
import com.garvinex.main.mvvm.activities.vm.LingShouAreaAreaVm
import com.garvinex.main.mvvm.main.viewmanager.LingShouSettlementInfoVManager
import com.garvinex.main.mvvm.main.viewmanager.PreferentialDetailTitleVManager
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 零售专区订单详情
 */
class LingshouAreaOrderDetailActivity : BaseViewModelActivity<LingShouAreaAreaVm>() {

    private val adapter by lazy { MultipleViewAdapter() }
    /**
     * Kept as a field, unlike the other managers, so the brand id can be set on it after each
     * detail load.
     */
    private val goodsManager = PreferentialSettlementItemManager()
    /**
     * Null until the first detail arrives, so the pay button does nothing before then.
     */
    private var orderDetail: PreferentialOrderDetailEntity? = null
    private var orderId = ""

    companion object {
        /**
         * A null orderId becomes a null extra, which initEventAndData turns into an empty id.
         */
        fun start(context: Context, orderId: String?) {
            val intent = Intent(context, LingshouAreaOrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<LingShouAreaAreaVm> = LingShouAreaAreaVm::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("订单详情")
    }

    override fun getLayout(): Int = R.layout.activity_zone_order_detail

    override fun initEventAndData() {
        orderId = intent.getStringExtra("orderId") ?: ""
        // The header's callback reloads the whole detail rather than a single row.
        adapter.register(ExchangeZoneGroupAddressBean::class.java, PreferentialDetailHeader { initRequest() })
        adapter.register(PreferentialOrderDetailPickUpHint::class.java, PreferentialPickupHintAdapter())
        adapter.register(ExchangeZoneGroupGoodsBean::class.java, goodsManager)
        adapter.register(PreferentialExpressListEntity::class.java, PreferentialExpressListViewManager(this))
        adapter.register(OrderDetailTitleLabel::class.java, PreferentialDetailTitleVManager())
        adapter.register(PreferentialOrderDetailEntity::class.java, LingShouSettlementInfoVManager())
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getOrderDetail(orderId)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.orderDetailEntity.observe(this) {
            orderDetail = it
            // The brand id is handed to the goods rows as text.
            goodsManager.setBrandId(it.brandId.toString())
            initFootButton(it.state, it.payAmount)
        }
        mViewModel.orderDetailLV.observe(this) {
            adapter.setAllData(it)
        }
        mViewModel.orderStateLV.observe(this) {
            showMsg(it)
            SPUtils.put(MDApplication.appContext, "refreshList", "1")
            initRequest()
        }
    }

    private fun initFootButton(state: Int, payAmount: Double) {
        // Only the EXCHANGE_PAYING state shows the bar; any other state hides the bar and both
        // buttons.
        val isPaying = state == GroupOrderStatus.EXCHANGE_PAYING.key
        findViewById<View>(R.id.layout_bottom).visibility = if (isPaying) View.VISIBLE else View.GONE
        // The price is set even while the bar is hidden, prefixed with a yuan sign and formatted
        // by priceFormat2.
        findViewById<TextView>(R.id.tv_payPrice).text = "实付款：¥" + payAmount.priceFormat2()
        findViewById<View>(R.id.butCancel).visibility = if (isPaying) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.but1).apply {
            visibility = if (isPaying) View.VISIBLE else View.GONE
            text = "去付款"
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.butCancel -> {
                // The dialog's click hands over its EditText; other views are ignored, and an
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
                orderDetail?.let {
                    // Pays the amount from the last loaded detail with order type "14"; a click
                    // before the first load is ignored.
                    PayDialog().setTotalPrice(it.payAmount, orderId, "14", it.orderNum)
                        .show(supportFragmentManager)
                }
            }
        }
    }
}
