/*
 * Shows one pickup order's details as a list of mixed row types. start() puts the order id into
 * the intent, and initEventAndData reads it back, registers one item manager per entity class and
 * shows an empty list. initObserver then asks the view model for the detail and replaces the whole
 * list each time orderDetailLV emits. The standard title bar is hidden, and the layout's own
 * toolbar, back icon and menu view take its place in clickButtonActivity.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import android.content.Context
import android.content.Intent
import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.OrderExpressItemManager
import com.garvinex.main.mvvm.user.brick.OrderFooterItemManager
import com.garvinex.main.mvvm.user.brick.OrderHeaderItemManager
import com.garvinex.main.mvvm.user.brick.OrderPriceItemManager
import com.garvinex.main.mvvm.user.brick.OrderProductItemManager
import com.garvinex.main.mvvm.user.entity.ExpressBean
import com.garvinex.main.mvvm.user.entity.InventoryProduct
import com.garvinex.main.mvvm.user.entity.OrderFooter
import com.garvinex.main.mvvm.user.entity.OrderHeader
import com.garvinex.main.mvvm.user.entity.PriceBean
import com.garvinex.main.mvvm.user.vm.MarvelAccountVM
import com.garvinex.main.util.initToolbarBg
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar

//提货订单详情
class PickupOrderDetailActivity : BaseViewModelActivity<MarvelAccountVM>() {
    /**
     * Built lazily on first use in initEventAndData; the observer later updates this same
     * instance.
     */
    private val adapter by lazy { MultipleViewAdapter() }
    override fun getModelClass(): Class<MarvelAccountVM> = MarvelAccountVM::class.java

    companion object {
        /**
         * The "orderId" key must match the one read back in initEventAndData.
         */
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, PickupOrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    /**
     * Stays empty until initEventAndData reads the extra, and a missing extra also leaves it
     * empty.
     */
    private var orderId: String = ""

    override fun getLayout(): Int = R.layout.activity_pickup_order_detail

    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)
        orderId = intent.getStringExtra("orderId") ?: ""
        // Each register call maps an item class to the manager that draws it, so every element
        // passed to setAllData is expected to be one of these five classes.
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        adapter.register(OrderHeader::class.java, OrderHeaderItemManager())//头部
        adapter.register(InventoryProduct::class.java, OrderProductItemManager())//商品信息
        adapter.register(OrderFooter::class.java, OrderFooterItemManager())
        adapter.register(ExpressBean::class.java, OrderExpressItemManager())
        adapter.register(PriceBean::class.java, OrderPriceItemManager())//订单金额
        // Starts with no rows so the RecyclerView has its adapter before the detail arrives.
        adapter.setAllData(emptyList())
        initToolbarBg(findViewById(R.id.recyclerView), findViewById(R.id.tool_bar))
    }

    override fun initObserver() {
        mViewModel.apply {
            // Each emission replaces every row rather than appending, so a repeated request
            // redraws the order from scratch.
            orderDetailLV.observe(this@PickupOrderDetailActivity) { t -> adapter.setAllData(t) }
            // Sent after the observer is attached, with whatever orderId holds at this point.
            pickupOrderDetail(orderId)
        }
    }


    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // ivBack and layout_menu belong to this layout and stand in for the hidden title bar's
            // icons.
            R.id.ivBack -> finish()
            R.id.layout_menu -> NavigationDialog().show(supportFragmentManager)
        }
    }

}
