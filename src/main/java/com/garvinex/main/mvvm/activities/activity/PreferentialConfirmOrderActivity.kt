/*
 * Confirms a preferential-zone order for one brand and submits it. The brand id and product string
 * from the intent go to getConfirmOrderData. Its settlementList fills the rows, and its
 * mSettlementData gives the total kept in payAmount. The settlement-info row reports its switches
 * back into payType, which createPreferentialOrder receives when the settle button is tapped. The
 * create result either opens the success screen at once or opens a PayDialog with order type "13".
 */
package com.garvinex.main.mvvm.activities.activity

import android.view.View
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.ExchangeGroupOrderAddressItemManager
import com.garvinex.main.mvvm.activities.brick.PreferentialSettlementItemManager
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.main.mvvm.activities.vm.PreferentialAreaVm
import com.garvinex.main.mvvm.main.entity.PreferentialSettlmentEntity
import com.garvinex.main.mvvm.main.viewmanager.PreferentialSettlementInfoVManager
import com.garvinex.main.mvvm.materiel.activity.PreferentialPaySuccessActivity
import com.garvinex.main.mvvm.order.activity.PreferentialOrderDetailActivity
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 特惠专区确认订单，由 "/preferential/confirmOrder" 打开，
 * extras "mBrandId"、"needSuccessHint"、"selectProducts"
 */
class PreferentialConfirmOrderActivity : BaseViewModelActivity<PreferentialAreaVm>() {

    private val adapter by lazy { MultipleViewAdapter() }
    /**
     * Kept as a field so the brand id can be set on it before it is registered with the adapter.
     */
    private val goodsManager = PreferentialSettlementItemManager()
    private var brandId = ""
    private var selectProducts = ""
    private var payAmount = 0.0
    /** Same start value as PayTypeView.currentPayType: 0 third party, 1 mixed, 2 balance. */
    private var payType = 1

    override fun getModelClass(): Class<PreferentialAreaVm> = PreferentialAreaVm::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认订单")
    }

    override fun getLayout(): Int = R.layout.activity_zone_settlement

    override fun initEventAndData() {
        brandId = intent.getStringExtra("mBrandId") ?: ""
        selectProducts = intent.getStringExtra("selectProducts") ?: ""
        goodsManager.setBrandId(brandId)
        adapter.register(ExchangeZoneGroupAddressBean::class.java, ExchangeGroupOrderAddressItemManager())
        adapter.register(ExchangeZoneGroupGoodsBean::class.java, goodsManager)
        adapter.register(
            PreferentialSettlmentEntity::class.java,
            PreferentialSettlementInfoVManager(object : PreferentialSettlementInfoVManager.OnItemTouchListener {
                override fun onSwitchChanged(mixedChecked: Int, accountChecked: Int) {
                    // Mixed wins when both switches are on: (1,1) gives 1, (0,1) gives 2 and (0,0)
                    // gives 0.
                    payType = when {
                        mixedChecked == 1 -> 1
                        accountChecked == 1 -> 2
                        else -> 0
                    }
                }
            })
        )
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getConfirmOrderData(brandId, selectProducts)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.settlementList.observe(this) {
            adapter.setAllData(it)
        }
        mViewModel.mSettlementData.observe(this) {
            // PayDialog later receives this amount, and it is still 0.0 if the create result comes
            // before any settlement data.
            payAmount = it.payAmount
            findViewById<TextView>(R.id.tv_total_price).text = "实付款：¥" + it.payAmount.priceFormat2()
        }
        mViewModel.createPreferentialOrderResult.observe(this) {
            // paySuccess 1: the stored value or coupon already paid the order.
            if (it.paySuccess == 1) {
                PreferentialPaySuccessActivity.start(this, it.orderId, it.orderNum)
                finish()
            } else {
                // Order type "13" here, against "8" on the exchange-group screens.
                PayDialog().setTotalPrice(payAmount, it.orderId, "13", it.orderNum).setOnClickListener { view ->
                    if (view.id == R.id.btn_close) {
                        // Closing the dialog opens the order detail and finishes this page, and
                        // other clicks are not handled here.
                        PreferentialOrderDetailActivity.start(this, it.orderId)
                        finish()
                    }
                }.show(supportFragmentManager)
            }
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // payType is whatever the switches last reported, or 1 if the user never changed them.
            R.id.btn_settlement -> mViewModel.createPreferentialOrder(this, brandId, selectProducts, 1, payType, "")
        }
    }
}
