/*
 * Shows a paged list of puzzle exchange orders, filtered by the status tab that is currently
 * selected. The shared field statusOrder is set by tab selection and read by every list request. A
 * refresh resets the pager to its first page and asks the view model for that page, while
 * load-more asks for the pager's current page without resetting it. Results arrive on dataLV,
 * which relabels the five tabs with their counts and binds the order list. A message on
 * orderStateLV, or any event on the "refreshExchangeOrderActivity" bus key, triggers a fresh
 * reload.
 */
package com.garvinex.main.mvvm.promotion.activity

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.promotion.adapter.ExchangeOrderManager
import com.garvinex.main.mvvm.promotion.entity.PuzzleExchangeOrder
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderBean
import com.garvinex.main.mvvm.promotion.vm.PuzzleExchangeOrderVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.ExchangeOrderStatus
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_exchange_order.*

class PuzzleExchangeOrderActivity : BaseViewModelActivity<PuzzleExchangeOrderVM>() {

    // Defaults to the paying status, which matches tab 0, so the first load lines up with the tab
    // selected at start.
    private var statusOrder = ExchangeOrderStatus.EXCHANGE_PAYING.key
    // Created lazily on first use; when the list is empty it shows view_order_empty.
    private val mAdapter by lazy {
        object : MultipleViewAdapter() {
            override fun getEmptyLayoutId(): Int {
                return R.layout.view_order_empty
            }
        }
    }

    override fun getModelClass(): Class<PuzzleExchangeOrderVM> {
        return PuzzleExchangeOrderVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("兑换订单")
            .setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true)
            .setOnViewClickListener { v ->
                when (v.id) {
                    R.id.left_icon -> finish()
                    R.id.right_icon -> NavigationDialog().show(supportFragmentManager)
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activity_exchange_order
    }

    override fun initEventAndData() {
        ARouter.getInstance().inject(this)

        // Rows of type PuzzleOrderBean are drawn by ExchangeOrderManager, which gets the view
        // model so a row can act on its order.
        mAdapter.register(PuzzleOrderBean::class.java, ExchangeOrderManager(this, mViewModel))
        mAdapter.initRecyclerView(autoPageExchangeOrder.recycleView)
        autoPageExchangeOrder.setOnLoadMoreListener {
            // Load-more keeps the current status filter and requests the pager's current page.
            mViewModel.getExchangeOrderList(autoPageExchangeOrder.currentPage, statusOrder)
        }
        autoPageExchangeOrder.setOnRefreshListener {
            getRefreshDataList()
        }

        // The observer is bound to this activity's lifecycle, and the String payload is ignored:
        // any post on this key reloads the list.
        LiveEventBus.get("refreshExchangeOrderActivity", String::class.java).observe(this, Observer {
            getRefreshDataList()
        })

        exchange_navigation.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions 0 to 4 map to paying, paid, shipped, finished and canceled; any
                // other position keeps the old status but still refreshes.
                when (tab.position) {
                    0 -> statusOrder = ExchangeOrderStatus.EXCHANGE_PAYING.key
                    1 -> statusOrder = ExchangeOrderStatus.EXCHANGE_PAID.key
                    2 -> statusOrder = ExchangeOrderStatus.EXCHANGE_SHIPPED.key
                    3 -> statusOrder = ExchangeOrderStatus.EXCHANGE_FINISHED.key
                    4 -> statusOrder = ExchangeOrderStatus.EXCHANGE_CANCELED.key

                }
                getRefreshDataList()
            }

        })

        // Initial load, using the default status.
        getRefreshDataList()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.dataLV.observe(this, Observer {
            exchange_navigation.getTabAt(0)?.text = it.counts.stateTxt1
            exchange_navigation.getTabAt(1)?.text = it.counts.stateTxt2
            exchange_navigation.getTabAt(2)?.text = it.counts.stateTxt3
            // Tab 3 (finished) takes stateTxt5 and tab 4 (canceled) takes stateTxt4, so the text
            // fields are not in tab order.
            exchange_navigation.getTabAt(3)?.text = it.counts.stateTxt5
            exchange_navigation.getTabAt(4)?.text = it.counts.stateTxt4
            autoPageExchangeOrder.bindList(it.cashList, mAdapter)
        })

        // After an order state change, the message is shown first and then the list is reloaded
        // from the first page under the current status.
        mViewModel.orderStateLV.observe(this, Observer {
            showMsg(it)
            getRefreshDataList() //刷新
        })
    }

    private fun getRefreshDataList(){
        // The page must be reset before the request; otherwise switching tabs after paging would
        // fetch a later page of the new status.
        autoPageExchangeOrder.resetPage()
        mViewModel.getExchangeOrderList(autoPageExchangeOrder.currentPage, statusOrder)
    }
}
