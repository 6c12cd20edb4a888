/*
 * Shows one paged list of orders. A dropdown picks the order kind, tabs pick a state, and a side
 * drawer plus two radio groups set extra filters. Picking a kind in onDropItemSelect swaps in a
 * matching adapter, sets orderTypes and a starting state, and calls changeAdapter, which resets
 * paging and calls getData. getData builds a request map whose keys depend on orderTypes and hands
 * it to one of the view model's list calls. The matching observer in initObserver then fills or
 * extends the adapter and, when refreshTab is set, rebuilds the tabs. Filter, tab, pull-to-refresh
 * and event-bus paths all funnel into getData through the shared fields, so those fields must be
 * set before it runs.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.adapter.GroupZoneAdapter
import com.garvinex.main.mvvm.materiel.adapter.OrderChainListAdapter
import com.garvinex.main.mvvm.materiel.adapter.OrderIntegralMallAdapter
import com.garvinex.main.mvvm.materiel.adapter.OrderLingShouAreaListAdapter
import com.garvinex.main.mvvm.materiel.adapter.OrderMaterialZoneAdapter
import com.garvinex.main.mvvm.materiel.adapter.OrderMiMallAdapter
import com.garvinex.main.mvvm.materiel.adapter.OrderMyListAdapter
import com.garvinex.main.mvvm.materiel.adapter.OrderPreferentialListAdapter
import com.garvinex.main.mvvm.materiel.dialog.MaterialPayDialog
import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity
import com.garvinex.main.mvvm.materiel.interfaces.IOrderListResetInterface
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.order.entity.comm.DropBean
import com.garvinex.main.widget.DropdownButton.OnDropItemSelectListener
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.invisibleViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_order_list.*

/**
 * Describe: 订单列表
 */
public class OrderListActivity : BaseViewModelActivity<OrderListVM>(),
    RadioGroup.OnCheckedChangeListener, OnTabSelectedListener, OnLoadMoreListener, OnRefreshListener,
    OnDropItemSelectListener, OrderListSlideLay.MenuCallBack {
    // 0 means the next response replaces the list from page 1, and 1 means it is appended as the
    // next page. The observers read it when a response arrives to choose between replace and
    // append.
    private var requestType = 0

    private var splitType = 0
    private var mOrderSource = 0
    // Replaced on each dropdown change. The observers check its runtime type to decide whether an
    // incoming response belongs to the list now shown.
    private lateinit var orderAdapter: BaseQuickAdapter<IOrderListEntity, BaseViewHolder>
    private var brandId: String = ""
    // Page to request. loadedPage is the last page whose response actually arrived, and onLoadMore
    // derives the next request from it.
    private var currentPage = 1
    private var loadedPage = 0
    // State filter sent with each list request. Tab selection rewrites it per orderTypes, and it
    // can hold a comma list such as "2,3".
    private var state: String = "1"
    private var minCreateDate: String = ""
    private var maxCreateDate: String = ""
    private var minPayPrice: String = ""
    private var maxPayPrice: String = ""
    private var payType: String = ""
    private var sortType: String = ""
    private var search: String = ""
    // Kind code chosen by onDropItemSelect; getData, onTabSelected and the payment screens branch
    // on it. The default "2" matches dropdown position 0.
    private var orderTypes: String = "2"
    // Dropdown entries built from R.array.order_type, each using its array index as its id.
    private val orderType: MutableList<DropBean> = java.util.ArrayList()
    // Last dropdown position handled. Starting at -1 makes the first onDropItemSelect call always
    // run the full switch.
    private var prePosition = -1
    // When true, the next count or list response redraws the tabs. Tab selection clears it, so
    // tapping a tab does not redraw the tab row.
    private var refreshTab = true

    companion object {

        /**
         * @param orderType index of the initially selected entry in the order type dropdown
         */
        fun start(context: Context, orderType: Int = 0) {
            // The index is read back in initEventAndData; the default 0 opens the first dropdown
            // entry.
            val intent = Intent()
            intent.putExtra("orderType", orderType)
            intent.setClass(context, OrderListActivity::class.java)
            context.startActivity(intent)
        }
    }

    public override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The layout draws its own header with a back button, so the shared title bar is hidden.
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getModelClass(): Class<OrderListVM> {
        return OrderListVM::class.java
    }

    public override fun getLayout(): Int {
        return R.layout.activity_order_list
    }

    public override fun initEventAndData() {
        val orderTypeIndex = intent.getIntExtra("orderType", 0)
        val strings = resources.getStringArray(R.array.order_type)
        for ((index, item) in strings.withIndex()) {
            orderType.add(DropBean(item, index.toString()))
        }

        // An index past the end of the array leaves no entry marked and the title unset, yet the
        // same index is still passed to onDropItemSelect below.
        if (orderTypeIndex < this.orderType.size) {
            orderType[orderTypeIndex].isChoiced = true
            tv_drop_title.text = strings[orderTypeIndex]
            tv_drop_title.setGridData(orderType, orderTypeIndex)

        }
        tv_drop_title.setOnDropItemSelectListener(this)
        // Swiping cannot open the filter drawer; clickButtonActivity opens it from the search and
        // select buttons.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT)
        // The slide menu becomes the drawer's first child. clickButtonActivity casts child 0 back
        // to this type, and the menu reports back through selectedStatus and setupCloseMenu.
        val view = OrderListSlideLay(this)
        nav_view.addView(view)
        view.setMenuCallBack(this)
        rg_brand.setOnCheckedChangeListener(this)
        rg_category.setOnCheckedChangeListener(this)
        tab_navigation.addOnTabSelectedListener(this)
        refreshLayout_chain_order.setOnLoadMoreListener(this)
        refreshLayout_chain_order.setOnRefreshListener(this)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView_chain_order.layoutManager = layoutManager
        // An adapter must exist here because orderAdapter is lateinit, and onDropItemSelect calls
        // resetCountDown on it before replacing it with a fresh one.
        orderAdapter = OrderChainListAdapter(R.layout.item_chain_order_list, this, mViewModel)
        recyclerView_chain_order.adapter = orderAdapter
        orderAdapter.setEmptyView(layoutInflater.inflate(R.layout.view_order_empty, null))
        // prePosition is still -1, so this always runs the switch, attaches the chosen adapter and
        // starts the first fetch.
        onDropItemSelect(orderTypeIndex)
    }

    override fun initObserver() {
        super.initObserver()
        // Other screens post on this bus key to force a reload of page 1 together with fresh tab
        // counts.
        LiveEventBus.get("material_shop_refresh_order", String::class.java).observe(this) {
            requestType = 0
            refreshTab = true
            getData()
        }

        // Tab titles are stateText followed by the count in brackets, with "(0)" stripped: a count
        // of 3 shows "(3)", and a count of 0 shows the bare text.
        mViewModel.orderStateData.observe(this, Observer {
            val position = tab_navigation.getSelectedTabPosition()
            // The listener is detached while tabs are rebuilt and the old position reselected, so
            // none of this fires onTabSelected and starts another request. A null list leaves no
            // tabs, and a shorter list makes getTabAt return null, so nothing is reselected.
            tab_navigation.removeOnTabSelectedListener(this)
            tab_navigation.removeAllTabs()
            it?.also {
                for (i in 0 until it.size) {
                    tab_navigation.addTab(tab_navigation.newTab()
                        .setText(String.format("${it[i].stateText}(${it[i].count})").replace("(0)", "")))
                }
                tab_navigation.getTabAt(position)?.select()
            }
            tab_navigation.addOnTabSelectedListener(this)
        })
        // Audit, cancel and receipt confirmations each reload page 1 with tab counts, so the
        // changed order moves to its new state tab.
        mViewModel.orderAuditData.observe(this, Observer {
            ToastUtil.shortShow("审核订单成功！")
            requestType = 0
            refreshTab = true
            getData()
        })

        mViewModel.orderCancelData.observe(this, Observer {
            ToastUtil.shortShow("取消订单成功！")
            requestType = 0
            refreshTab = true
            getData()
        })

        mViewModel.sureOrderLv.observe(this, Observer {
            ToastUtil.shortShow("确认收货成功！")
            requestType = 0
            refreshTab = true
            getData()
        })
        LiveEventBus.get<String>("chain_order_success_refresh").observe(this, Observer {
            requestType = 0
            refreshTab = true
            getData()
        })

        // Chain orders and my orders share this stream. The type check drops a response that lands
        // after the user has switched to another kind.
        mViewModel.chainOrderListLV.observe(this, Observer {
            if (orderAdapter is OrderChainListAdapter || orderAdapter is OrderMyListAdapter) {
                // The page is recorded only when data arrives, which lets onLoadMore ask again for
                // a page whose request failed.
                loadedPage = currentPage
                if (requestType == 0) {
                    orderAdapter.setNewData(it)
                    refreshLayout_chain_order.setNoMoreData(false)
                } else {
                    // A null or empty appended page marks the end of the list. Load-more then
                    // stays off until the next replace calls setNoMoreData(false).
                    if (it == null || it.isEmpty()) {
                        orderAdapter.loadMoreEnd(true)
                        refreshLayout_chain_order.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    orderAdapter.addData(it)
                }
            }
        })

        // Same replace-or-append flow as above. Here the tab counts come inside the list response
        // and are drawn only on a replace with refreshTab set.
        mViewModel.miOrderListLV.observe(this, Observer {
            if (orderAdapter is OrderMiMallAdapter) {
                loadedPage = currentPage
                if (requestType == 0) {
                    orderAdapter.setNewData(it.data)
                    refreshLayout_chain_order.setNoMoreData(false)

                    if (refreshTab) {
                        mViewModel.addMiTab(tab_navigation, it.orderStateCount)
                    }
                } else {
                    if (it.data == null || it.data.isEmpty()) {
                        orderAdapter.loadMoreEnd(true)
                        refreshLayout_chain_order.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    orderAdapter.addData(it.data)
                }
            }
        })
        // Material zone orders, whose items sit in listData.
        mViewModel.materialOrderListLV.observe(this, Observer {
            if (orderAdapter is OrderMaterialZoneAdapter) {
                loadedPage = currentPage
                if (requestType == 0) {
                    orderAdapter.setNewData(it.listData)
                    refreshLayout_chain_order.setNoMoreData(false)

                    if (refreshTab) {
                        mViewModel.addMaterialTab(tab_navigation, it.orderStateCount)
                    }
                } else {
                    if (it.listData == null || it.listData.isEmpty()) {
                        orderAdapter.loadMoreEnd(true)
                        refreshLayout_chain_order.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    orderAdapter.addData(it.listData)
                }
            }
        })

        // Integral orders, whose items sit in data.
        mViewModel.integralOrderEntity.observe(this, Observer {
            if (orderAdapter is OrderIntegralMallAdapter) {
                loadedPage = currentPage
                if (requestType == 0) {
                    orderAdapter.setNewData(it.data)
                    refreshLayout_chain_order.setNoMoreData(false)

                    if (refreshTab) {
                        mViewModel.addIntegralTab(tab_navigation, it.orderStateCount)
                    }
                } else {
                    if (it.data == null || it.data.isEmpty()) {
                        orderAdapter.loadMoreEnd(true)
                        refreshLayout_chain_order.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    orderAdapter.addData(it.data)
                }
            }
        })
        // Group orders, whose items sit in orderList. Only orderTypes "8" reaches the request that
        // feeds this stream.
        mViewModel.groupOrderEntity.observe(this, Observer {
            if (orderAdapter is GroupZoneAdapter) {
                loadedPage = currentPage
                if (requestType == 0) {
                    orderAdapter.setNewData(it.orderList)
                    refreshLayout_chain_order.setNoMoreData(false)

                    if (refreshTab) {
                        mViewModel.addGroupTab(tab_navigation, it.orderStateCount)
                    }
                } else {
                    if (it.orderList == null || it.orderList.isEmpty()) {
                        orderAdapter.loadMoreEnd(true)
                        refreshLayout_chain_order.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    orderAdapter.addData(it.orderList)
                }
            }
        })

        mViewModel.preferentialOrderEntity.observe(this, Observer {
            if (orderAdapter is OrderPreferentialListAdapter) {
                loadedPage = currentPage
                if (requestType == 0) {
                    // The listener is detached around the tab rebuild, so adding and selecting the
                    // new tabs does not call onTabSelected and fetch again.
                    tab_navigation.removeOnTabSelectedListener(this)
                    orderAdapter.setNewData(it.orderList)
                    refreshLayout_chain_order.setNoMoreData(false)

                    if (refreshTab) {
                        mViewModel.addPreferentialTab(tab_navigation, it.orderStateCount)
                    }
                    tab_navigation.addOnTabSelectedListener(this)
                } else {
                    if (it.orderList == null || it.orderList.isEmpty()) {
                        orderAdapter.loadMoreEnd(true)
                        refreshLayout_chain_order.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    orderAdapter.addData(it.orderList)
                }
            }
        })

        // Retail area responses reuse addPreferentialTab, in line with onTabSelected, where codes
        // "13" and "14" share one state mapping.
        mViewModel.lingshouAreaOrderEntity.observe(this, Observer {
            if (orderAdapter is OrderLingShouAreaListAdapter) {
                loadedPage = currentPage
                if (requestType == 0) {
                    tab_navigation.removeOnTabSelectedListener(this)
                    orderAdapter.setNewData(it.orderList)
                    refreshLayout_chain_order.setNoMoreData(false)

                    if (refreshTab) {
                        mViewModel.addPreferentialTab(tab_navigation, it.orderStateCount)
                    }
                    tab_navigation.addOnTabSelectedListener(this)
                } else {
                    if (it.orderList == null || it.orderList.isEmpty()) {
                        orderAdapter.loadMoreEnd(true)
                        refreshLayout_chain_order.finishLoadMoreWithNoMoreData()
                        return@Observer
                    }
                    orderAdapter.addData(it.orderList)
                }
            }
        })

        // Opens the success screen with a fixed id text, the emitted value (or "" when null) and
        // the current orderTypes.
        mViewModel.minPaySuccess.observe(this, Observer {
            OtherPaySuccessActivity.start(mContext, "暂无id", it ?: "", orderTypes)
        })
        // The count decides the payment flow. Above 0, a MaterialPayDialog shows count and
        // total_price and pays with the text of the clicked EditText. Otherwise payment goes ahead
        // at once with "0".
        mViewModel.miCountEntity.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            // These values are copied to locals because the click listener's own it shadows this
            // one.
            val orderNum = it.order_num
            val count = it.count
            if (it.count > 0) {
                MaterialPayDialog().setData(count, it.total_price).setOnClickListener(View.OnClickListener {

                    // Only a click whose view is an EditText triggers payment; clicks on any other
                    // view do nothing.
                    if (it is EditText) {
                        mViewModel.preMiDouPay(orderNum, it.text.toString())
                    }
                }).show(supportFragmentManager)
            } else {
                mViewModel.preMiDouPay(orderNum, "0")
            }
        })

        // payType 1 goes straight to the success screen. Any other result opens PayDialog with the
        // price, id, kind and number to finish paying.
        mViewModel.materialPaySuccess.observe(this, Observer {
            if (it != null && it.payType == 1) {
                OtherPaySuccessActivity.start(mContext, it.orderId.toString(), it.orderNum, orderTypes)
            } else {
                PayDialog().setTotalPrice(it.orderPrice, it.orderId, orderTypes, it.orderNum).show(supportFragmentManager)
            }
        })
    }

    override fun onDestroy() {
        // Lets the current adapter run its reset before the activity goes away.
        if (orderAdapter is IOrderListResetInterface) {
            (orderAdapter as IOrderListResetInterface).reset()
        }
        super.onDestroy()
    }

    // Attaches the adapter just chosen by onDropItemSelect and gives it a newly inflated empty
    // view, then loads page 1 with tab counts.
    private fun changeAdapter() {
        recyclerView_chain_order.adapter = orderAdapter
        orderAdapter.setEmptyView(layoutInflater.inflate(R.layout.view_order_empty, null))
        currentPage = 1
        requestType = 0
        refreshTab = true
        getData()
    }

    // Only adapters implementing IOrderListResetInterface are reset; others are left untouched.
    private fun resetCountDown(adapter: BaseQuickAdapter<out IOrderListEntity, BaseViewHolder>) {
        if (adapter is IOrderListResetInterface) {
            adapter.reset()
        }
    }

    override fun onDropItemSelect(position: Int) {
        // Runs before the same-position check, so reselecting the current entry still resets the
        // adapter even though nothing else changes.
        resetCountDown(orderAdapter)
        if (position == prePosition) {
            return
        }
        // Each case sets the kind code and a starting state equal to what the first tab maps to in
        // onTabSelected: "1" for codes 1, 2, 5 and 6, "10" for 10, and "-1" for 13 and 14. Filters
        // such as brandId, dates, prices and search are kept across kinds.
        when (position) {
            0 -> {
                state = "1"
                orderTypes = "2"
                rg_brand.visibility = View.VISIBLE
                rg_category.visibility = View.GONE
                tv_order_dec.visibility = View.VISIBLE
                orderAdapter = OrderChainListAdapter(R.layout.item_chain_order_list, this, mViewModel)
            }
            1 -> {
                state = "1"
                orderTypes = "1"
                rg_brand.visibility = View.VISIBLE
                rg_category.visibility = View.GONE
                tv_order_dec.visibility = View.VISIBLE
                orderAdapter = OrderMyListAdapter(R.layout.item_my_order_list, this, mViewModel, supportFragmentManager)
            }
            2 -> {
                state = "1"
                orderTypes = "5"
                goneViews(rg_brand, rg_category, tv_order_dec)
                orderAdapter = OrderMiMallAdapter(R.layout.item_mi_order_list, this, mViewModel)
            }
            // Material zone shows the category radio group instead of the brand group; its choice
            // is stored in brandId as well.
            3 -> {
                state = "1"
                orderTypes = "6"
                rg_category.visibility = View.VISIBLE
                tv_order_dec.visibility = View.GONE
                rg_brand.visibility = View.GONE

                orderAdapter = OrderMaterialZoneAdapter(R.layout.item_materiel_order_list, this, mViewModel)
            }
            4 -> {
                state = "10"
                orderTypes = "10"
                goneViews(rg_brand, rg_category, tv_order_dec)
                orderAdapter = OrderIntegralMallAdapter(R.layout.item_integral_order_list, this, mViewModel)
            }

            5 -> {
                state = "-1"
                orderTypes = "13"
                goneViews(rg_brand, rg_category, tv_order_dec)
                orderAdapter = OrderPreferentialListAdapter(R.layout.item_integral_order_list, this, mViewModel)
            }
            6 -> {
                state = "-1"
                orderTypes = "14"
                goneViews(rg_brand, rg_category, tv_order_dec)
                orderAdapter = OrderLingShouAreaListAdapter(R.layout.item_integral_order_list, this, mViewModel)
            }
            else -> {
                orderTypes = "7"
                goneViews(rg_brand, rg_category, tv_order_dec)
                orderAdapter.setNewData(listOfNotNull())
            }
        }
        // Code "10" makes the search and filter buttons invisible rather than gone, so they keep
        // their space in the header.
        if (orderTypes == "10") {
            invisibleViews(ib_search, ib_select)
        } else {
            showViews(ib_search, ib_select)
        }

        refreshTab = true
        prePosition = position
        // Old tabs are cleared so the previous kind's states never show. With refreshTab true, the
        // first response for the new kind rebuilds them.
        tab_navigation.removeAllTabs()
        changeAdapter()
    }

    override fun setupCloseMenu() {
        // Called by the slide menu; closes the drawer at the end edge, where clickButtonActivity
        // opened it.
        drawer_layout.closeDrawer(GravityCompat.END)
    }

    override fun selectedStatus(
        payType: String, minPrice: String, maxPrice: String, startTime: String, endTime: String, sort: String, searchKey: String, splitType: Int, orderSource: Int,
    ) {
        // Stores the drawer filters in the fields that getData and getStateCount read, then
        // reloads page 1 with tab counts. The state filter stays as the current tab set it.
        this.payType = payType
        this.minPayPrice = minPrice
        this.maxPayPrice = maxPrice
        this.minCreateDate = startTime
        this.maxCreateDate = endTime
        this.sortType = sort
        this.search = searchKey
        this.splitType = splitType
        this.mOrderSource = orderSource
        refreshTab = true
        onRefresh(refreshLayout_chain_order)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Both radio groups share this handler, and brand keys and category keys both land in
        // brandId. The two "all" buttons clear it, and an id not listed here keeps the old value.
        if (checkedId == R.id.rb_order_all || checkedId == R.id.rb_order_category) {
            brandId = ""
        } else if (checkedId == R.id.rb_order_fjs) {
            brandId = Brand.FJS.key
        } else if (checkedId == R.id.rb_order_xm) {
            brandId = Brand.XM.key
        } else if (checkedId == R.id.rb_order_mw) {
            brandId = Brand.MW.key
        } else if (checkedId == R.id.rb_order_mz) {
            brandId = Category.MZ.key
        } else if (checkedId == R.id.rb_order_djk) {
            brandId = Category.DJK.key
        }
        refreshTab = true
        onRefresh(refreshLayout_chain_order)
    }


    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Maps the tab index to a state string for the current kind: for example, orderTypes "5"
        // with tab 4 gives "6,7,8,9", and orderTypes "10" with tab 2 gives "40". An index with no
        // entry keeps the previous state.
        when (orderTypes) {
            "1", "2" -> {
                state = when (tab.position) {
                    0 -> "1"
                    1 -> "2"
                    2 -> "3"
                    3 -> "4"
                    4 -> "5"
                    5 -> "6"
                    6 -> "7"
                    7 -> "101"
                    else -> state
                }
            }
            "5", "6" -> {
                state = when (tab.position) {
                    0 -> "1"
                    1 -> "2,3"
                    2 -> "4"
                    3 -> "5"
                    4 -> "6,7,8,9"
                    else -> state
                }
            }

            "8" -> {
                state = when (tab.position) {
                    0 -> "1"
                    1 -> "2"
                    2 -> "3"
                    3 -> "4"
                    else -> state
                }
            }

            "10" -> {
                state = when (tab.position) {
                    0 -> "10"
                    1 -> "20"
                    2 -> "40"
                    3 -> "50"
                    4 -> "99"
                    else -> state
                }
            }
            "13", "14" -> {
                state = when (tab.position) {
                    0 -> "-1"
                    1 -> "1"
                    2 -> "2"
                    3 -> "5"
                    4 -> "3"
                    5 -> "4"
                    else -> state
                }
            }
        }
        // With refreshTab false, the response does not redraw the tab row, and for kinds 1 and 2
        // getData also skips getStateCount.
        resetCountDown(orderAdapter)
        refreshTab = false
        onRefresh(refreshLayout_chain_order)
    }


    // Also called directly by the filter, tab, radio and resume paths.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        requestType = 0
        // The indicator closes after a fixed 1000 ms delay, whether or not the response has come
        // back.
        refreshLayout_chain_order.finishRefresh(1000)
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter moves before the request, to the page after the last one that arrived,
        // so a failed page is asked for again. getData resets it to 1 whenever requestType is 0.
        currentPage = loadedPage + 1
        requestType = 1
        // As in onRefresh, the load-more indicator closes on a fixed delay, independent of the
        // response.
        refreshLayout_chain_order.finishLoadMore(1000)
        getData()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        val id: Int = v.id
        when (id) {
            R.id.ivBack -> finish()
            R.id.ib_search, R.id.ib_select -> {
                // The split person section is shown only for state "101", which only tab 7 of
                // kinds 1 and 2 sets. showSendOne receives the kind code to adjust the menu.
                if (nav_view.getChildCount() > 0) {
                    (nav_view.getChildAt(0) as OrderListSlideLay).showSplitPersonInfo(state == "101")
                    (nav_view.getChildAt(0) as OrderListSlideLay).showSendOne(orderTypes)
                }
                drawer_layout.openDrawer(GravityCompat.END)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A non-empty "refreshList" preference triggers one reload with tab counts. Clearing the
        // flag afterwards means each set flag causes only one reload.
        val refreshList = SPUtils.get(MDApplication.appContext, "refreshList", "") as String
        if (refreshList.isNotEmpty()) {
            refreshTab = true
            onRefresh(refreshLayout_chain_order)
            SPUtils.put(MDApplication.appContext, "refreshList", "")
        }
    }

    private fun getData() {
        // Forcing page 1 for replace requests keeps callers from sending a stale page number. Each
        // branch below uses the key names its list call expects, all with a page size of 10, and
        // returns, so only one list request goes out.
        if (requestType == 0) {
            currentPage = 1
        }
        // Paged with start and length; brandId and payType are not sent for this kind.
        if (orderTypes == "5") {//米豆商城
            val requestMap = java.util.LinkedHashMap<String, Any>()
            requestMap["start"] = currentPage
            requestMap["length"] = 10
            requestMap["State"] = state
            requestMap["startTime"] = minCreateDate
            requestMap["endTime"] = maxCreateDate
            requestMap["orderby"] = sortType
            requestMap["startPrice"] = minPayPrice
            requestMap["endPrice"] = maxPayPrice
            requestMap["searchVal"] = search
            mViewModel.getMiOrderList(requestMap)
            return
        }
        // Paged with PageIndex and PageSize instead. Apart from kinds 1 and 2, this is the only
        // branch that sends brandId, under the key brandTypeId.
        if (orderTypes == "6") {//物料专区
            val requestMap = java.util.LinkedHashMap<String, Any>()
            requestMap["PageIndex"] = currentPage
            requestMap["PageSize"] = 10
            requestMap["stateArr"] = state
            requestMap["startTime"] = minCreateDate
            requestMap["endTime"] = maxCreateDate
            requestMap["orderby"] = sortType
            requestMap["startPrice"] = minPayPrice
            requestMap["endPrice"] = maxPayPrice
            requestMap["queryStr"] = search
            requestMap["brandTypeId"] = brandId
            mViewModel.getMaterialOrderList(requestMap)
            return
        }

        // Sends neither price nor sort filters, only dates and search besides paging and state.
        if (orderTypes == "10") {//积分
            val requestMap = java.util.LinkedHashMap<String, Any>()
            requestMap["start"] = currentPage
            requestMap["length"] = 10
            requestMap["state"] = state
            requestMap["startTime"] = minCreateDate
            requestMap["endTime"] = maxCreateDate
            requestMap["searchVal"] = search
            mViewModel.getIntegralOrderList(requestMap)
            return
        }


        if (orderTypes == "8"
            || orderTypes == "13"
            || orderTypes == "14"
        ) {// group, preferential and retail area orders share one request shape
            // The current state goes out under the key stateType for all three kinds.
            val requestMap = java.util.LinkedHashMap<String, Any>()
            requestMap["start"] = currentPage
            requestMap["length"] = 10
            requestMap["startTime"] = minCreateDate
            requestMap["endTime"] = maxCreateDate
            requestMap["startPrice"] = minPayPrice
            requestMap["endPrice"] = maxPayPrice
            requestMap["searchVal"] = search
            requestMap["orderBy"] = sortType
            requestMap["stateType"] = state
            if (orderTypes == "8") {
                mViewModel.getGroupOrderList(requestMap)
            } else if (orderTypes == "14") {
                // Kind "14" fills an empty sort with "1" and adds two fixed fields before its own
                // list call.
                requestMap["orderBy"] = sortType.ifEmpty { "1" }
                requestMap["v"] = 1
                requestMap["brandId"] = 3
                mViewModel.getLingShouAreaOrder(requestMap)
            } else {
                mViewModel.getPreferentialOrderList(requestMap)
            }
            return
        }

        // Only these two kinds fetch tab counts with a separate call; the other kinds take counts
        // from the list response.
        if (orderTypes == "1" || orderTypes == "2") {
            if (refreshTab) {
                getStateCount()
            }

            val requestMap = java.util.LinkedHashMap<String, Any>()
            requestMap["type"] = orderTypes
            requestMap["start"] = currentPage
            requestMap["length"] = 10
            requestMap["BrandId"] = brandId
            requestMap["State"] = state
            requestMap["minCreateDate"] = minCreateDate
            requestMap["maxCreateDate"] = maxCreateDate
            requestMap["sortType"] = sortType
            requestMap["minPayPrice"] = minPayPrice
            requestMap["maxPayPrice"] = maxPayPrice
            requestMap["payType"] = payType
            requestMap["search"] = search
            requestMap["splitType"] = splitType
            requestMap["orderSource"] = mOrderSource
            mViewModel.getChainOrderList(requestMap, orderTypes)
        }
    }


    private fun getStateCount() {
        // Sends the same filters as the list request for kinds 1 and 2 but without paging, state
        // or sort, so the counts cover every state tab. The result reaches the orderStateData
        // observer, which redraws the tabs.
        if (orderTypes == "2" || orderTypes == "1") {
            val requestMap = java.util.LinkedHashMap<String, Any>()
            requestMap["type"] = orderTypes
            requestMap["BrandId"] = brandId
            requestMap["minCreateDate"] = minCreateDate
            requestMap["maxCreateDate"] = maxCreateDate
            requestMap["minPayPrice"] = minPayPrice
            requestMap["maxPayPrice"] = maxPayPrice
            requestMap["payType"] = payType
            requestMap["search"] = search
            requestMap["splitType"] = splitType
            requestMap["orderSource"] = mOrderSource

            mViewModel.getChainOrderStateCount(requestMap)
        }
    }

}
