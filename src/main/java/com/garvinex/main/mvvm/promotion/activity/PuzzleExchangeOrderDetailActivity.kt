/*
 * Shows one puzzle-exchange order and, depending on its state, offers cancel, pay or
 * confirm-receipt actions. initEventAndData binds the entity classes to their row managers,
 * subscribes to a refresh event and fetches the detail. listDataLV fills the rows, and detailLV
 * stores the order and sets up the footer. A state update reported on orderStateLV posts the
 * refresh event, which this screen's own subscription turns into a fresh request.
 */
package com.garvinex.main.mvvm.promotion.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.promotion.adapter.CashOrderProductItemManager
import com.garvinex.main.mvvm.promotion.adapter.ExchangeOrderPriceItemManager
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderBean
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderGoodsBean
import com.garvinex.main.mvvm.promotion.entity.WordsBean
import com.garvinex.main.mvvm.promotion.vm.PuzzleExchangeOrderVM
import com.garvinex.main.mvvm.user.brick.OrderExpressItemManager
import com.garvinex.main.mvvm.user.brick.OrderFooterItemManager
import com.garvinex.main.mvvm.user.brick.OrderHeaderItemManager
import com.garvinex.main.mvvm.user.entity.ExpressBean
import com.garvinex.main.mvvm.user.entity.OrderFooter
import com.garvinex.main.mvvm.user.entity.OrderHeader
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.ExchangeOrderStatus
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 拼图兑换订单详情，由 "/promotion/exchangeOrderDetail" 打开，extra "orderId"
 */
class PuzzleExchangeOrderDetailActivity : BaseViewModelActivity<PuzzleExchangeOrderVM>() {

    private val adapter by lazy { MultipleViewAdapter() }
    /**
     * Null until detailLV first emits; every button handled below is ignored before then.
     */
    private var orderBean: PuzzleOrderBean? = null
    private var orderId = ""

    override fun getModelClass(): Class<PuzzleExchangeOrderVM> = PuzzleExchangeOrderVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("订单详情")
    }

    override fun getLayout(): Int = R.layout.activity_zone_order_detail

    override fun initEventAndData() {
        orderId = intent.getStringExtra("orderId") ?: ""
        adapter.register(OrderHeader::class.java, OrderHeaderItemManager())
        adapter.register(PuzzleOrderGoodsBean::class.java, CashOrderProductItemManager())
        adapter.register(OrderFooter::class.java, OrderFooterItemManager())
        adapter.register(ExpressBean::class.java, OrderExpressItemManager())
        adapter.register(WordsBean::class.java, ExchangeOrderPriceItemManager())
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        // The order list listens on the same key, so both screens reload after a pay or a state
        // change.
        LiveEventBus.get("refreshExchangeOrderActivity", String::class.java).observe(this, Observer {
            // Runs for this screen's own post as well as for posts from other screens.
            initRequest()
        })
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getOrderDetail(orderId)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.listDataLV.observe(this, Observer {
            adapter.setAllData(it)
        })
        mViewModel.detailLV.observe(this, Observer {
            orderBean = it
            // A paying order shows the bar with cancel and 去付款; a shipped order shows it with 确认收货
            // only; any other state hides the bar.
            val isPaying = it.state == ExchangeOrderStatus.EXCHANGE_PAYING.key
            val isShipped = it.state == ExchangeOrderStatus.EXCHANGE_SHIPPED.key
            findViewById<View>(R.id.layout_bottom).visibility =
                if (isPaying || isShipped) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_payPrice).text = "合计：¥" + it.payment.priceFormat2()
            findViewById<View>(R.id.butCancel).visibility = if (isPaying) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.but1).apply {
                visibility = if (isPaying || isShipped) View.VISIBLE else View.GONE
                text = if (isPaying) "去付款" else "确认收货"
            }
        })
        mViewModel.orderStateLV.observe(this, Observer {
            showMsg(it)
            // Reloading is indirect: the post reaches the subscription set up in initEventAndData,
            // which calls initRequest.
            LiveEventBus.get<String>("refreshExchangeOrderActivity").post("刷新兑换订单详情")
        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        // Read once per click, so the dialogs below act on the order as last loaded.
        val item = orderBean ?: return
        when (v.id) {
            R.id.butCancel -> {
                InputDialog.newInstance("填写原因", "点击输入内容")
                    .setOnClickListener {
                        if (it is EditText)
                            // Cancel sends 2 with the typed reason, which may be empty;
                            // confirm-receipt below sends 1 with no reason.
                            mViewModel.updateOrderState(item.id, 2, it.text.toString())
                    }
                    .show(supportFragmentManager)
            }
            R.id.but1 -> {
                // The branch follows the stored state, so but1 pays while the order is paying and
                // otherwise confirms receipt, matching the label set in detailLV.
                if (item.state == ExchangeOrderStatus.EXCHANGE_PAYING.key) {
                    // Pays the order's payment total against its id; unlike the preferential
                    // detail, no order number is passed.
                    PayDialog()
                        .setTotalPrice(item.payment, item.id, "9")
                        .show(supportFragmentManager)
                } else {
                    ComToastDialog.newInstance("提示", "是否确认收货")
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                // Only a positive answer changes the state; declining sends
                                // nothing.
                                if (data) {
                                    mViewModel.updateOrderState(item.id, 1)
                                }
                            }
                        }).show(supportFragmentManager)
                }
            }
        }
    }
}
