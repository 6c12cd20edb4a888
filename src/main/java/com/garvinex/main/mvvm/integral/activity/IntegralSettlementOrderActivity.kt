/*
 * Confirms a points-mall order built from the "selectProducts" extra, a JSON array of chosen
 * goods. getConfirmOrderInfo fills the address, brand, goods and remark rows plus the count and
 * total. The brand picked and the remark typed in those rows are stored on the view model before
 * the settle button calls createOrder. Once the order is created, the goods are cleared from the
 * local cart. Then either PayDialog opens for the money still owed, or the success page opens when
 * points covered everything.
 */
package com.garvinex.main.mvvm.integral.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.brick.BrandTypeItemManager
import com.garvinex.main.mvvm.integral.brick.IntegralProductItemManager
import com.garvinex.main.mvvm.integral.brick.RemarkItemManager
import com.garvinex.main.mvvm.integral.entity.BrandTypeEntity
import com.garvinex.main.mvvm.integral.entity.IntegralGoods
import com.garvinex.main.mvvm.integral.entity.RemarkEntity
import com.garvinex.main.mvvm.integral.vm.IntegralSettlementVM
import com.garvinex.main.mvvm.order.brick.OrderAddressItemManager
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 积分商城确认订单，由 "/integralMall/settlementOrder" 打开，extra "selectProducts"
 */
class IntegralSettlementOrderActivity : BaseViewModelActivity<IntegralSettlementVM>() {

    private val adapter by lazy { MultipleViewAdapter() }
    /**
     * Kept as raw JSON text: it is sent unchanged to both requests and parsed here only after an
     * order is created.
     */
    private var selectProducts = ""

    override fun getModelClass(): Class<IntegralSettlementVM> = IntegralSettlementVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认订单")
    }

    override fun getLayout(): Int = R.layout.activity_zone_settlement

    override fun initEventAndData() {
        selectProducts = intent.getStringExtra("selectProducts") ?: ""
        adapter.register(AddressBean::class.java, OrderAddressItemManager())
        // The chosen brand id is written to the view model, not kept in this activity.
        adapter.register(BrandTypeEntity::class.java, BrandTypeItemManager { mViewModel.priorityBrandId = it })
        adapter.register(IntegralGoods::class.java, IntegralProductItemManager())
        adapter.register(RemarkEntity::class.java, RemarkItemManager(object : RemarkItemManager.OnItemTouchListener {
            override fun onRemarkEdit(remark: String) {
                mViewModel.remark = remark
            }

            // The settlement adds RemarkEntity(false, false), whose deal link is not shown.
            override fun onDetailClick() {}
        }))
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getConfirmOrderInfo(selectProducts)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.listDataLV.observe(this) {
            adapter.setAllData(it)
        }
        mViewModel.countAndPriceLV.observe(this) {
            // it.first is the item count and it.second the total, already formatted as text; for
            // example, 3 gives "共3件".
            findViewById<TextView>(R.id.tv_total_num).text = "共${it.first}件"
            findViewById<TextView>(R.id.tv_total_price).text = it.second
        }
        mViewModel.createOrderLV.observe(this) {
            // the ordered goods leave the mall's cart
            JsonParser.parseString(selectProducts).asJsonArray.forEach { good ->
                SPUtils.put(this, good.asJsonObject["productCode"].asString, 0)
            }
            val orderId = it.orderId.toString()
            // When isCashPay is true, the pay dialog opens with paymentNum and order type "10".
            if (it.isCashPay) {
                PayDialog().setTotalPrice(mViewModel.paymentNum, orderId, "10", it.orderNum).setOnClickListener { view ->
                    if (view.id == R.id.btn_close) {
                        ARouter.getInstance().build("/integralMall/orderDetail")
                            .withString("orderId", orderId)
                            .withString("orderNum", it.orderNum)
                            .navigation()
                        finish()
                    }
                }.show(supportFragmentManager)
            } else {
                // Points alone paid the order.
                ARouter.getInstance().build("/integralMall/success")
                    .withString("orderId", orderId)
                    .withString("orderNum", it.orderNum)
                    .navigation()
                finish()
            }
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // The order is created from the same selectProducts text that loaded the confirmation.
            R.id.btn_settlement -> mViewModel.createOrder(selectProducts)
        }
    }
}
