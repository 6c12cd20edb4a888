/*
 * Shows a paged list of ExchangeZoneGroupRedDetail rows and two balance figures, all supplied by
 * ExchangeZoneGroupVM. initEventAndData attaches the adapter to the RecyclerView inside
 * autoPageExchangeOrder, registers ExchangeGroupRedDetailManager for the row type, and wires
 * refresh and load-more to getBuyRedList. It then starts the first load. The current page number
 * is held by the autoPageExchangeOrder widget, not by this class. initObserver sends each
 * redBalanceList emission to that widget's bindList, and writes each redBalance emission into the
 * two balance text views.
 */
package com.garvinex.main.mvvm.activities.activity

import android.content.Context
import android.content.Intent
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.ExchangeGroupRedDetailManager
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupRedDetail
import com.garvinex.main.mvvm.activities.vm.ExchangeZoneGroupVM
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_exchange_order_group_red.*

/**
 * 红包明细页面
 */
class ExchangeGroupRedDetailActivity : BaseViewModelActivity<ExchangeZoneGroupVM>() {
    // The adapter is created lazily, and its only override supplies view_empty_list as the layout
    // shown when the list is empty.
    private val mAdapter by lazy {
        object:MultipleViewAdapter(){
            override fun getEmptyLayoutId(): Int {
                return R.layout.view_empty_list
            }
        }
    }



    companion object {
        /**
         * No extras are attached, because the screen requests data by page number alone.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, ExchangeGroupRedDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<ExchangeZoneGroupVM> {
        return ExchangeZoneGroupVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar
            .setCenterText("红包明细")
            .setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true)
            .setOnViewClickListener {
                // The click listener is shared and branches on the clicked view's id: the left
                // icon closes the screen, the right icon opens NavigationDialog, and any other id
                // is ignored.
                if (it.id == R.id.left_icon) {
                    finish()
                } else if (it.id == R.id.right_icon) {
                    NavigationDialog().show(supportFragmentManager)
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activity_exchange_order_group_red
    }

    override fun initEventAndData() {
        // The adapter is attached and the row type registered before getRefreshDataList runs at
        // the end of this method, so the first result already has a manager to bind with.
        mAdapter.initRecyclerView(autoPageExchangeOrder.recycleView)
        mAdapter.register(ExchangeZoneGroupRedDetail::class.java, ExchangeGroupRedDetailManager())
        // Load-more does not reset the page, so it requests whatever page the widget currently
        // holds.
        autoPageExchangeOrder.setOnLoadMoreListener {
            mViewModel.getBuyRedList(autoPageExchangeOrder.currentPage)
        }
        autoPageExchangeOrder.setOnRefreshListener {
            getRefreshDataList()
        }
        getRefreshDataList()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.redBalanceList.observe(this, {
          // The adapter is passed along with each list, so the widget fills it using its own page
          // state.
          autoPageExchangeOrder.bindList(it, mAdapter)
        })
        mViewModel.redBalance.observe(this, {
            // Both balances go through the same priceFormat(24) call.
            tvRedBalance.text = it.redBalance.priceFormat(24)
            tvRedUsedBalance.text = it.redUsedBalance.priceFormat(24)
        })
    }

    private fun getRefreshDataList() {
        // The page is reset before the request, so both the first load and pull-to-refresh ask for
        // the widget's starting page.
        autoPageExchangeOrder.resetPage()
        mViewModel.getBuyRedList(autoPageExchangeOrder.currentPage)
    }
}
