/*
 * Shows the detail screen for one order as a single vertical list: a header row, grouped product
 * rows, an optional express row and a footer row, with action buttons below the list. The order id
 * and an optional state string come in as intent extras; initRequest passes them to OrderDetailVM,
 * and the orderDetailEntity observer stores the response in responseData, orderType, orderState
 * and payType, rebuilds the list and then sets up the buttons. Click handling reads those same
 * fields and tells the buttons apart by their current text, so it depends on a response having
 * arrived first. Each successful audit, cancel or receipt confirmation, and each matching
 * event-bus post, fetches the order again.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.order.adapter.MarvelExpressListViewManager
import com.garvinex.main.mvvm.order.adapter.OrderDetailFootViewManager
import com.garvinex.main.mvvm.order.adapter.OrderDetailHeadViewManager
import com.garvinex.main.mvvm.order.adapter.OrderDetailProductVManager
import com.garvinex.main.mvvm.order.adapter.OrderDetailTitleVManager
import com.garvinex.main.mvvm.order.dialog.BalancePdwDialog
import com.garvinex.main.mvvm.order.dialog.BalanceReviewDialog
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.order.entity.OrderDetailEntity
import com.garvinex.main.mvvm.order.entity.OrderDetailFooter
import com.garvinex.main.mvvm.order.entity.OrderDetailHeader
import com.garvinex.main.mvvm.order.entity.OrderMarvelExpressEntity
import com.garvinex.main.mvvm.order.entity.comm.OrderDetailProductTitle
import com.garvinex.main.mvvm.order.entity.comm.OrderPayProcessBean
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.main.mvvm.order.vm.OrderDetailVM
import com.garvinex.main.util.initToolbarBg
import com.garvinex.main.util.orderPayProcess
import com.garvinex.main.util.wePayAndAliPay
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : BaseViewModelActivity<OrderDetailVM>() {

    // Copied from the latest response and handed to the footer manager; it is not read anywhere
    // else in this class.
    private var payType: Int = 0
    // Assigned only in the orderDetailEntity observer; the click handlers, showBalanceOrder and
    // pay read it, so they need at least one response to have been delivered before they run.
    private lateinit var responseData: OrderDetailEntity
    // One adapter instance lives for the whole screen; each response replaces its full contents
    // instead of appending to them.
    private val adapter = MultipleViewAdapter()
    // Holds detailType as text. Only "1" and "2" select a branch in initFootButton; any other
    // value leaves the action buttons as they already were.
    private var orderType = "1"

    companion object {

        /**
         * Passes an empty state, which initRequest and onNewIntent forward to the view model
         * unchanged.
         */
        fun start(context: Context, orderId: String) {
            start(context, orderId, "")
        }
        /**
         * The state extra is forwarded with every detail request, and initFootButton also compares
         * it to "101" for type "2" orders.
         */
        fun start(context: Context, orderId: String, state:String) {
            val starter = Intent().setClass(context, OrderDetailActivity::class.java)
                .putExtra("orderId", orderId)
                .putExtra("state",state)
            context.startActivity(starter)
        }
    }

    // Compared as exact text in initFootButton, so a displayed state only changes the buttons when
    // it matches one of those literals character for character; the observer falls back to this
    // same default when the response has no state text.
    private var orderState = "需处理"
    // Lazy, so a single instance is both registered with the adapter and later given the order
    // state; replacing it in only one of those places would leave the bound header out of date.
    private val mOrderDetailHeader: OrderDetailHeadViewManager by lazy {
        OrderDetailHeadViewManager(this)
    }
    private val mOrderDetailFooter: OrderDetailFootViewManager by lazy {
        OrderDetailFootViewManager(this)
    }

    // The shared title bar is hidden completely, and the layout's own tool_bar is wired to the
    // list in initEventAndData instead.
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getModelClass(): Class<OrderDetailVM> = OrderDetailVM::class.java
    override fun getLayout(): Int = R.layout.activity_order_detail

    // Every object that the observer puts into the list must be an instance of one of the five
    // classes registered here, because the adapter picks each row's view manager by the row's
    // class.
    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter.run {
            register(OrderDetailHeader::class.java, mOrderDetailHeader)
            register(OrderDetailFooter::class.java, mOrderDetailFooter)
            register(ProductBean::class.java, OrderDetailProductVManager(this@OrderDetailActivity))
            register(OrderDetailProductTitle::class.java, OrderDetailTitleVManager())
            register(OrderMarvelExpressEntity::class.java,MarvelExpressListViewManager(this@OrderDetailActivity))
        }
        recyclerView.adapter = adapter
        initToolbarBg(recyclerView, tool_bar)
        // The first detail request is made only after the adapter and layout manager have been
        // attached, so the first response already has a list to fill.
        initRequest()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A redelivered intent is stored via setIntent, so initRequest, initFootButton and
        // clickButtonActivity read the orderId and state of the newest intent.
        intent?.getStringExtra("orderId")?.let {
            // An empty order id is ignored here, whereas initRequest sends an empty id through
            // unchanged.
            if (it.isNotEmpty()){
                val state = intent?.getStringExtra("state")
                mViewModel.getOrderDetail(it,state?:"")
            }
        }
    }

    // Runs at start-up, after every successful order action and on each refresh event; it always
    // uses the extras of the current intent, with a missing id or state sent as an empty string.
    override fun initRequest() {
        super.initRequest()
        val orderId: String = intent.getStringExtra("orderId") ?: ""
        val state = intent.getStringExtra("state")
        mViewModel.getOrderDetail(orderId,state?:"")
    }

    override fun initObserver() {
        super.initObserver()
        // A null response is skipped entirely, which leaves the last list and buttons on screen.
        mViewModel.orderDetailEntity.observe(this) { response ->
            if (null != response) {
                // These fields must be set before initFootButton runs, because it reads orderType
                // and orderState instead of taking them from the response.
                responseData = response
                payType = response.payType
                orderType = response.detailType.toString()
                orderState = response.showOrderStateText ?: "需处理"
                // The header and footer managers get their new values before setAllData, so the
                // rows they bind during that call already show the new state.
                mOrderDetailHeader.setOrderState(orderState)
                mOrderDetailFooter.setLocalOrderType(orderType)
                mOrderDetailFooter.setPayType(payType)
                // The rows always come in this order: header, product rows, the express row only
                // when express is non-empty, then footer. For example, an order that is not an
                // MvOrder, with one bought item and no express, gives header, that item, three
                // subgroup titles, and footer.
                val resultList = mutableListOf<Any>()

                initFootButton(response)

                //顶部
                resultList.add(OrderDetailHeader(response))
                //商品
                resultList.addAll(setProducts(response))
                //马威快递
                if (!response.express.isNullOrEmpty()) {
                    resultList.add(OrderMarvelExpressEntity(response))
                }
                //底部
                resultList.add(OrderDetailFooter(response))
                // Replaces the whole list on each response, so the same row never appears twice
                // after repeated refreshes.
                adapter.setAllData(resultList)
            }
        }

        // All four action observers follow the same pattern: a success toast, then the
        // shared-preference key "refreshList" set to "1", then a new detail request so that the
        // buttons match the order's new state.
        mViewModel.auditOrderLV.observe(this, {
            ToastUtil.shortShow("审核订单成功！")
            SPUtils.put(MDApplication.appContext, "refreshList", "1")
            initRequest()
        })

        mViewModel.cancelOrderLv.observe(this, {
            ToastUtil.shortShow("取消订单成功！")
            SPUtils.put(MDApplication.appContext, "refreshList", "1")
            initRequest()
        })

        mViewModel.cancelExchangeOrderLv.observe(this,{
            ToastUtil.shortShow("成功取消兑换商品！")
            SPUtils.put(MDApplication.appContext, "refreshList", "1")
            initRequest()
        })

        mViewModel.sureOrderLv.observe(this, {
            ToastUtil.shortShow("确认收货成功！")
            SPUtils.put(MDApplication.appContext, "refreshList", "1")
            initRequest()
        })

        // Every post on this key fetches the order again; only the value "11" also opens a
        // one-button dialog, whose cancel button is hidden.
        LiveEventBus.get("refreshOrderDetail", String::class.java).observe(this, {
            initRequest()
            if (it == "11") {
                ComToastDialog.newInstance("提示", "您兑换的商品将随您的订货订单一起发货！", "查看订单")
                    .hideCancel(true)
                    .show(supportFragmentManager)
            }
        })

        // Any post on this key just fetches the order again, whatever its value.
        LiveEventBus.get<String>("chain_order_success_refresh").observe(this) {
            initRequest()
        }
    }

    // For an MvOrder, products2 is split into up to three sections: deliveryMethod 1,
    // deliveryMethod 2 with pickupType 2, and deliveryMethod 2 with pickupType 1. Each non-empty
    // section starts with a type 1 title carrying the summed productCount, then lists its
    // sourceType 1 items, then for each sourceType 2, 3 and 4 adds a type 0 title and the matching
    // items. Products that fall into none of these filters are not shown.
    private fun setProducts(response: OrderDetailEntity): List<Any> {
        val productsData = mutableListOf<Any>()
        if (response.isMvOrder()) {
            //国内发货
            val countrySideStore = response.products2.filter {
                it.deliveryMethod == 1
            }
            // Worked example: two items in this section, sourceType 1 with productCount 2 and
            // sourceType 3 with productCount 1. The rows are the section title with count 3, the
            // first item, a title with count 0, a title with count 1, the second item, and a title
            // with count 0.
            if (countrySideStore.isNotEmpty()) {
                productsData.add(
                    OrderDetailProductTitle(
                        type = 1,
                        title = "中国产地(国内发、自用发货)",
                        titleCount = addCount(countrySideStore)
                    )
                )
                //购买商品
                countrySideStore.filter {
                    it.sourceType == 1
                }.run {
                    productsData.addAll(this)
                }

                // The subgroup titles are added even when their count is 0, so every non-empty
                // section always ends with three type 0 titles.
                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "加价购商品",
                        titleCount = addCount(countrySideStore.filter {
                            it.sourceType == 2
                        })
                    )
                )
                //加价购商品
                countrySideStore.filter {
                    it.sourceType == 2
                }.run {
                    productsData.addAll(this)
                }

                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "免费送商品",
                        titleCount = addCount(countrySideStore.filter {
                            it.sourceType == 3
                        })
                    )
                )

                //免费送商品
                countrySideStore.filter {
                    it.sourceType == 3
                }.run {
                    productsData.addAll(this)
                }

                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "兑换专区商品",
                        titleCount = addCount(countrySideStore.filter {
                            it.sourceType == 4
                        })
                    )
                )

                //兑换专区商品
                countrySideStore.filter {
                    it.sourceType == 4
                }.run {
                    productsData.addAll(this)
                }
            }

            //备货仓库发货
            val storeData = response.products2
                .filter {
                    it.deliveryMethod == 2
                }.filter {
                    it.pickupType == 2
                }
            if (storeData.isNotEmpty()) {
                // Falls back to "180" when the expiration time is null or empty.
                val limitTime = if (!response.MwInventoryExpirationTime.isNullOrEmpty()) {
                    response.MwInventoryExpirationTime
                } else "180"

                // This is the only section title that sets isShowTips and passes limitTime.
                productsData.add(
                    OrderDetailProductTitle(
                        type = 1,
                        title = "澳洲产地(备存仓库)",
                        titleCount = addCount(storeData), isShowTips = true,
                        limitTime = limitTime
                    )
                )

                //购买商品
                storeData.filter {
                    it.sourceType == 1
                }.run {
                    productsData.addAll(this)
                }

                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "加价购商品",
                        titleCount = addCount(storeData.filter {
                            it.sourceType == 2
                        })
                    )
                )

                //加价购商品
                storeData.filter {
                    it.sourceType == 2
                }.run {
                    productsData.addAll(this)
                }

                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "免费送商品",
                        titleCount = addCount(storeData.filter {
                            it.sourceType == 3
                        })
                    )
                )
                //免费送商品
                storeData.filter {
                    it.sourceType == 3
                }.run {
                    productsData.addAll(this)
                }

                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "兑换专区商品",
                        titleCount = addCount(storeData.filter {
                            it.sourceType == 4
                        })
                    )
                )

                //兑换专区商品
                storeData.filter {
                    it.sourceType == 4
                }.run {
                    productsData.addAll(this)
                }

            }

            //自用发货
            val selfData = response.products2
                .filter { it.deliveryMethod == 2 }
                .filter { it.pickupType == 1 }
            if (selfData.isNotEmpty()) {

                productsData.add(
                    OrderDetailProductTitle(
                        type = 1,
                        title = "澳洲产地(自用发货)",
                        titleCount = addCount(selfData)
                    )
                )
                //购买商品
                selfData.filter {
                    it.sourceType == 1
                }.run {
                    productsData.addAll(this)
                }

                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "加价购商品",
                        titleCount = addCount(selfData.filter {
                            it.sourceType == 2
                        })
                    )
                )

                //加价购商品
                selfData.filter {
                    it.sourceType == 2
                }.run {
                    productsData.addAll(this)
                }

                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "免费送商品",
                        titleCount = addCount(selfData.filter {
                            it.sourceType == 3
                        })
                    )
                )
                //免费送商品
                selfData.filter {
                    it.sourceType == 3
                }.run {
                    productsData.addAll(this)
                }

                productsData.add(
                    OrderDetailProductTitle(
                        type = 0,
                        title = "兑换专区商品",
                        titleCount = addCount(selfData.filter {
                            it.sourceType == 4
                        })
                    )
                )

                //兑换专区商品
                selfData.filter {
                    it.sourceType == 4
                }.run {
                    productsData.addAll(this)
                }
            }
        } else {
            // When the order is not an MvOrder there are no section titles: the sourceType 1 items
            // come first with no heading, and the three subgroup titles are added even when
            // products2 is empty.
            val sourceData = response.products2
            //购买商品
            sourceData.filter {
                it.sourceType == 1
            }.run {
                productsData.addAll(this)
            }

            productsData.add(
                OrderDetailProductTitle(
                    type = 0,
                    title = "加价购商品",
                    titleCount = addCount(sourceData.filter {
                        it.sourceType == 2
                    })
                )
            )

            //加价购商品
            sourceData.filter {
                it.sourceType == 2
            }.run {
                productsData.addAll(this)
            }

            productsData.add(
                OrderDetailProductTitle(
                    type = 0,
                    title = "免费送商品",
                    titleCount = addCount(sourceData.filter {
                        it.sourceType == 3
                    })
                )
            )
            //免费送商品
            sourceData.filter {
                it.sourceType == 3
            }.run {
                productsData.addAll(this)
            }

            productsData.add(
                OrderDetailProductTitle(
                    type = 0,
                    title = "兑换专区商品",
                    titleCount = addCount(sourceData.filter {
                        it.sourceType == 4
                    })
                )
            )

            //兑换专区商品
            sourceData.filter {
                it.sourceType == 4
            }.run {
                productsData.addAll(this)
            }
        }
        return productsData
    }


    private fun createPlusCountStr(count: Int, totalMoney: Double): CharSequence {
        return ""
    }


    // Fills the bottom bar in a fixed order: split info, pay price line, state text, then the
    // buttons chosen by orderType and orderState. It reads the class fields set by the observer
    // just before it is called, not only its argument.
    private fun initFootButton(data: OrderDetailEntity) {

        // The split-order text is shown only when splitAgentInfo exists and has a non-empty
        // agentName; otherwise it is hidden.
        if (data.splitAgentInfo != null && !data.splitAgentInfo?.agentName.isNullOrEmpty()) {
            showViews(tv_split_order_info)
            tv_split_order_info.text = SpanUtils()
                .append("分单给: ${data.splitAgentInfo?.agentName}")
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .append("\n${data.splitAgentInfo?.agentCode} | 电话:${data.splitAgentInfo?.agentPhone.notNullStr()}")
                .create()
        } else
            goneViews(tv_split_order_info)

        // Whether the price line is shown depends only on the split and experience flags, as
        // judged by ChainOrderListEntity.
        tv_payPrice.visibility =
            if (ChainOrderListEntity.isShowPriceWhenSplitOrder(data.isSplit, data.isExperience))
                View.VISIBLE
            else View.GONE


        // The text is built in three spans: the label at size 12 in grey, the "¥" sign at size 14,
        // and the amount at size 18 formatted by priceFormat2.
        val spanUtils = SpanUtils()
        spanUtils
            .append("${data.showPayPriceText}：")
            .setFontSize(12, true)
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append("¥")
            .setFontSize(14, true)
            .append(getNewActPrice(data.showPayPrice))
            .setFontSize(18, true)
            //补差金额
            if (data.btnFixOrder != null && data.btnFixOrder?.state != 0 && data.btnFixOrder?.state != 4) {
                // Added only when btnFixOrder is present and its state is neither 0 nor 4; for
                // example, state 2 adds the payAmount formatted by priceFormat after the main
                // amount.
                spanUtils.append("(+补差金额${data.btnFixOrder?.payAmount?.priceFormat()})")
            }
        tv_payPrice.text = spanUtils.create()
        if (data.myOrderStateText.isNullOrEmpty()) {
            orderStateText.visibility = View.GONE
        } else {
            orderStateText.visibility = View.VISIBLE
            orderStateText.text = data.myOrderStateText
        }

        // Only orderType "1" and "2" change the buttons; other types keep whatever visibility the
        // layout or an earlier response left.
        when (orderType) {
            "1" -> {
                when (orderState) {
                    "待付款" -> {
                        but1.visibility = View.VISIBLE
                        but1.text = "去付款"
                        butCancel.visibility = View.VISIBLE
                    }

                    "已发货" -> {
                        but1.visibility = View.VISIBLE
                        but1.text = "确认收货"
                        butCancel.visibility = View.GONE
                    }

                    else -> {
                        // The certification button appears only in this exact state, and only
                        // while isPassCertification is false; otherwise but1 is hidden.
                        if (orderState == "采购店铺处理" && !data.isPassCertification) {
                            but1.visibility = View.VISIBLE
                            but1.text = "去完成实名认证"
                        } else {
                            but1.visibility = View.GONE
                        }
                        butCancel.visibility = View.GONE
                    }
                }
                // This block runs after the orderState block and overrides the butCancel
                // visibility set there for states 2, 3 and 4. With no btnFixOrder state, the else
                // branch hides only but2.
                when (data.btnFixOrder?.state) {
                    2 -> {
                        but2.text = "支付兑换商品金额"
                        butCancel.text = "取消兑换"
                        but2.visibility = View.VISIBLE
                        butCancel.visibility = View.VISIBLE
                    }
                    3 -> {
                        but2.visibility = View.GONE
                        butCancel.text = "取消兑换"
                        butCancel.visibility = View.VISIBLE
                    }
                    4 -> {
                        but2.text = "前往兑换专区兑换"
                        but2.visibility = View.VISIBLE
                        butCancel.visibility = View.GONE
                    }
                    else -> {

                        goneViews(but2)
                    }
                }
            }

            "2" -> {
                // For type "2" orders the cancel button starts out visible only in the default
                // state text; the branches below may still change it.
                if(orderState == "需处理"){
                    butCancel.visibility = View.VISIBLE
                }else{
                    butCancel.visibility = View.GONE
                }
                // Read from the current intent, not from the response, so the same order can show
                // different buttons depending on how the screen was opened.
                when (intent.getStringExtra("state")) {
                    "101" -> {
                        // State "101" hides all four buttons, and nothing else in this branch
                        // runs.
                        goneViews(butCancel,but_split, but1, but2)
                    }
                    else -> {
                        but_split.visibility = View.GONE
                        // When ChainOrderListEntity allows splitting, the screen shows only cancel
                        // and split and returns early, so the auditType buttons below are never
                        // set.
                        if (ChainOrderListEntity.isShowSplitButton(
                                data.showOrderState.toString(),
                                data.isSplit,
                                data.payState,
                                data.isExperience
                            )
                        ) {
                            butCancel.visibility = View.VISIBLE
                            but_split.visibility = View.VISIBLE
                            but1.visibility = View.GONE
                            but2.visibility = View.GONE
                            return
                        }

                        // Picks but1's audit action from auditType; for auditType 1 and 3 but2's
                        // visibility is not touched and keeps its earlier value.
                        when (data.auditType) {
                            1 -> {
                                but1.visibility = View.VISIBLE
                                but1.text = "确认订单"
                            }

                            // but2 gets the text but is hidden again at the end, so only but1
                            // stays visible here.
                            2 -> {
                                but1.visibility = View.VISIBLE
                                but2.visibility = View.VISIBLE
                                but1.text = "余额审单"
                                but2.text = "线下审单"
                                goneViews(but2)
                            }

                            3 -> {
                                but1.visibility = View.VISIBLE
                                but1.text = "余额审单"
                            }

                            else -> {
                                but1.visibility = View.GONE
                                but2.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }


    // The order id is read from the current intent on every click. The but1, but2 and butCancel
    // branches choose their action by the button's current text, so these literals must match
    // exactly the text that initFootButton assigns.
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        val orderId = intent.getStringExtra("orderId") ?: ""
        when (v.id) {
            R.id.ivBack -> finish()

            R.id.layout_menu -> {
                NavigationDialog().show(supportFragmentManager)
            }

            R.id.butCancel -> {
                // This text is set only by btnFixOrder states 2 and 3 in initFootButton; with any
                // other text the button cancels the order itself.
                if (butCancel.text  == "取消兑换") {
                    ComToastDialog.newInstance("提示", "是否取消兑换")
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                // Runs only on a positive answer, and only when the order still
                                // has a btnFixOrder.
                                if (data && responseData.btnFixOrder != null)
                                    mViewModel.cancelExchange(responseData.btnFixOrder!!)
                            }
                        })
                        .show(supportFragmentManager)
                } else {
                    InputDialog.newInstance("填写原因", "点击输入内容")
                        .setOnClickListener {
                            // The cancel reason is whatever the user typed, which can be empty;
                            // other view types passed to the listener are ignored.
                            if (it is EditText) {
                                mViewModel.cancelOrder(orderId, it.text.toString())
                            }
                        }
                        .show(supportFragmentManager)
                }
            }

            R.id.but2 -> {
                val but2Text = but2.text
                if (but2Text  == "前往兑换专区兑换") {
                    // The brand is read from the view model's current value instead of
                    // responseData. "4" maps to the DJK key and any other value, including a
                    // missing brandId, maps to MZ.
                    val currentBrandId = when (mViewModel.orderDetailEntity.value?.brandId.toString()) {
                        "4" -> {
                            Category.DJK.key
                        }
                        else -> {
                            Category.MZ.key
                        }
                    }
                    ExchangeZoneActivity.start(mContext, orderId, currentBrandId)
                    // This screen finishes after launching the exchange screen, so returning from
                    // there does not show this order again.
                    finish()
                } else if (but2Text == "支付兑换商品金额") {
                    // Does nothing when btnFixOrder is null; the last argument is "11" when
                    // actType is 1 and "12" otherwise.
                    responseData.btnFixOrder?.let {
                        PayDialog().setTotalPrice(
                            it.payAmount,
                            it.fixedOrderId,
                            if (it.actType == 1) "11" else "12"
                        )
                            .show(supportFragmentManager)
                    }
                } else {
                    //审核订单
                    ComToastDialog.newInstance("提示", "请您在收到款后审核订单")
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if (data) {
                                    mViewModel.orderAudit(this@OrderDetailActivity, orderId, 1, "")
                                }
                            }
                        }).show(supportFragmentManager)
                }

            }

            R.id.but1 -> {
                // Button text that matches none of these cases does nothing.
                when (but1.text) {
                    "余额审单" -> {
                        showBalanceOrder()
                    }
                    "去完成实名认证" -> {
                        // This screen finishes after starting certification, so the order is
                        // loaded again only when it is opened anew.
                        CertificationActivity.start(this)
                        finish()
                    }
                    "去付款" -> {
                        pay(orderId)
                    }
                    "确认订单" -> {
                        //确认订单
                        ComToastDialog.newInstance("提示", "是否确认审核该订单")
                            .setOnResponseListener(object : ResponseListener<Boolean> {
                                override fun response(data: Boolean) {
                                    if (data) {
                                        mViewModel.orderAudit(this@OrderDetailActivity, orderId, 1, "")
                                    }
                                }
                            }).show(supportFragmentManager)
                    }
                    "确认收货" -> {
                        //确认收货
                        ComToastDialog.newInstance("提示", "是否确认收货")
                            .setOnResponseListener(object : ResponseListener<Boolean> {
                                override fun response(data: Boolean) {
                                    if (data) {
                                        mViewModel.sureOrder(orderId)
                                    }
                                }
                            }).show(supportFragmentManager)
                    }
                }
            }

            R.id.but_split -> {

                // Opens the routed split-order screen with the order id from the intent.
                ARouter.getInstance().build("/user/chainSplitOrder")
                    .withString("orderId", orderId)
                    .navigation()
            }

        }
    }

    // Balance audit has two paths. If the order is paid directly through a third platform, the
    // third-party payment starts at once with auditPayPrice and "15". Otherwise a review dialog
    // takes the audit price, account balance and mixed balance (0.0 when null); its callback opens
    // a password dialog, and the audit is sent with type 2 and the amounts and deduction type
    // chosen in the review dialog.
    private fun showBalanceOrder() {

        if (responseData.payDirectlyByThirdPlatform()) {
            wePayAndAliPay("", responseData.auditPayPrice(), responseData.orderId.toString(), this, "15")
        } else {
            BalanceReviewDialog().setData(
                responseData.auditPayPrice(),
                responseData.accountBalance,
                responseData.mixedBalance ?: 0.0,
                responseData.orderId.toString()
            )
                .setCallback { inputAccountPrice, inputMixedPrice, deductType ->
                    BalancePdwDialog()
                        .setData(
                            inputAccountPrice,
                            inputMixedPrice,
                            responseData.orderId.toString(),
                            2
                        )
                        .setOnClickListener {
                            // The value passed to orderAudit is the EditText's tag, converted to a
                            // string, not its text.
                            if (it is EditText) {
                                mViewModel.orderAudit(
                                    this,
                                    responseData.orderId.toString(),
                                    2,
                                    it.tag.toString(),
                                    inputAccountPrice,
                                    inputMixedPrice,
                                    deductType
                                )
                            }
                        }
                        .show(supportFragmentManager)
                }.show(supportFragmentManager)
        }


    }

    /**
     * 去付款
     */
    private fun pay(orderId: String) {

        // Orders with isJuhuiOrder equal to 1 go straight to the third-party payment with the
        // brand id, showPayPrice and "10010". All other orders go through orderPayProcess, which
        // gets the balance and deduction fields bundled in one OrderPayProcessBean.
        if(responseData.isJuhuiOrder == 1){
            //聚慧
            wePayAndAliPay(
                responseData.brandId.toString(), responseData.showPayPrice, responseData.orderId.toString(), this, "10010")
        }else{
            //普通订单
            orderPayProcess(
                OrderPayProcessBean(
                    isFullDeduction = responseData.isFullDeduction,
                    orderId = orderId,
                    orderPayPrice = responseData.showPayPrice,
                    levelCode = responseData.levelCode,
                    useAccountBalance = responseData.useAccountBalance,
                    useMixedBalance = responseData.useMixedBalance,
                    brandId = responseData.brandId.toString(),
                    accountdeductionBalance = responseData.accountdeductionBalance,
                    currenMixedBalancePayPrice = responseData.currenMixedBalancePayPrice,
                    payDirectlyByThirdPlatform = responseData.payDirectlyByThirdPlatform()
                ),
                this
            )
        }
    }

    // Kept as one helper so the footer's amount is always formatted by priceFormat2.
    private fun getNewActPrice(price: Double): String {
        return price.priceFormat2()
    }

    // Sums productCount rather than counting list entries, so items with counts 2 and 3 give 5; an
    // empty list gives 0.
    private fun addCount(list: List<ProductBean>): Int {
        var count = 0
        for (element in list) {
            count += element.productCount
        }
        return count
    }
}
