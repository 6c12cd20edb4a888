/*
 * Builds the confirm page for an exchange-zone group purchase and turns it into an order. The
 * selectProducts string from the intent goes to confirmFixedExchangeOrder. Its results fill the
 * rows through listData and the total through confirmFixedExchange, which is also kept in
 * payAmount. The remark typed in the other-info row is held until the settle button sends it with
 * the products to createOrderExchangeGroup. When createOrderExchange reports the new order,
 * payAmount decides between PayDialog and opening the detail directly.
 */
package com.garvinex.main.mvvm.activities.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.ExchangeGroupOrderAddressItemManager
import com.garvinex.main.mvvm.activities.brick.ExchangeGroupOrderPayManager
import com.garvinex.main.mvvm.activities.brick.ExchangeGroupOtherItemManager
import com.garvinex.main.mvvm.activities.brick.ExchangeGroupProductItemManager
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupOtherBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupPayBean
import com.garvinex.main.mvvm.activities.vm.ExchangeZoneGroupVM
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 兑换专区团购确认订单，由 "/activities/exchangeZoneGroupSettlementOrderActivity" 打开，
 * extra "selectProducts"（所选商品的 JSON）
 */
class ExchangeGroupSettlementOrderActivity : BaseViewModelActivity<ExchangeZoneGroupVM>() {

    private val adapter by lazy { MultipleViewAdapter() }
    private var selectProducts = ""
    /**
     * Replaced on every remark edit from the other-info row, and it stays empty if the user never
     * types anything.
     */
    private var remark = ""
    /**
     * Holds the last total from confirmFixedExchange and stays 0.0 until that arrives. An order
     * created before then goes straight to the detail without payment.
     */
    private var payAmount = 0.0

    override fun getModelClass(): Class<ExchangeZoneGroupVM> = ExchangeZoneGroupVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认订单")
    }

    override fun getLayout(): Int = R.layout.activity_zone_settlement

    override fun initEventAndData() {
        selectProducts = intent.getStringExtra("selectProducts") ?: ""
        adapter.register(ExchangeZoneGroupAddressBean::class.java, ExchangeGroupOrderAddressItemManager())
        adapter.register(ExchangeZoneGroupPayBean::class.java, ExchangeGroupOrderPayManager())
        adapter.register(ExchangeZoneGroupGoodsBean::class.java, ExchangeGroupProductItemManager())
        adapter.register(ExchangeZoneGroupOtherBean::class.java, ExchangeGroupOtherItemManager(object : ExchangeGroupOtherItemManager.OnItemTouchListener {
            override fun onRemarkEdit(remark: String) {
                // The this@ qualifier is needed because the parameter named remark shadows the
                // field.
                this@ExchangeGroupSettlementOrderActivity.remark = remark
            }
        }))
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.confirmFixedExchangeOrder(selectProducts)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.confirmFixedExchange.observe(this) {
            payAmount = it.payAmount
            findViewById<TextView>(R.id.tv_total_price).text = "合计：¥" + it.payAmount.priceFormat2()
        }
        mViewModel.listData.observe(this) {
            adapter.setAllData(it)
        }
        mViewModel.createOrderExchange.observe(this) {
            // Nothing left to pay once the red-bag balance covers the order: the detail shows it.
            if (payAmount <= 0.0) {
                openOrderDetail(it.orderId)
            } else {
                // With payAmount 15.0, the dialog opens with the new orderId and orderNum. Only a
                // btn_close click is handled here, and it opens the detail.
                PayDialog().setTotalPrice(payAmount, it.orderId, "8", it.orderNum).setOnClickListener { view ->
                    if (view.id == R.id.btn_close) {
                        openOrderDetail(it.orderId)
                    }
                }.show(supportFragmentManager)
            }
        }
    }

    private fun openOrderDetail(orderId: String) {
        ARouter.getInstance().build("/activities/exchangeZoneGroupOrderDetail")
            .withString("orderId", orderId)
            .navigation()
        // Finishing removes the settlement page, so going back from the detail does not land on an
        // order that was already submitted.
        finish()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // Sends the same selectProducts string used for the confirm request, together with the
            // latest remark.
            R.id.btn_settlement -> mViewModel.createOrderExchangeGroup(selectProducts, remark)
        }
    }
}
