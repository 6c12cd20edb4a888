/*
 * Shows a paged list of income bill entries for one income type, page type and month, reading
 * those values from extras that start() puts in the intent. initTitleBar reads the extras, and
 * initObserver registers the LiveData observer and then requests page 1. Each load-more gesture
 * increments pageNo and asks MyIncomeVM for the next page. The observer uses the shared pageNo to
 * decide whether to replace the list or append to it.
 */
package com.garvinex.main.mvvm.user.activity.income

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.IncomeBillDetailAdapter
import com.garvinex.main.mvvm.user.vm.MyIncomeVM
import com.garvinex.main.util.getCurrentYM
import com.garvinex.main.widget.SimpleDivider
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_income_detail.*

/**
 *  @title: {收益明细页面}
 */
class IncomeDetailActivity : BaseViewModelActivity<MyIncomeVM>() {
    private var pageType = 1
    private var incomeType = 1
    // Declared lateinit, so initTitleBar must assign it before any request reads it.
    private lateinit var searchDate: String
    // Shared by onLoadMore and the observer. For example, after two load-more gestures it is 3, so
    // the result for page 3 is appended.
    private var pageNo = 1

    private lateinit var adapter: IncomeBillDetailAdapter

    override fun getModelClass(): Class<MyIncomeVM> = MyIncomeVM::class.java
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        pageType = intent.getIntExtra("pageType", 1)
        incomeType = intent.getIntExtra("incomeType", 1)
        // Falls back to getCurrentYM() when the extra is absent.
        searchDate = intent.getStringExtra("searchDate")?: getCurrentYM()
        multipleTitleBar.setCenterText(intent.getStringExtra("title"))
    }

    override fun getLayout(): Int = R.layout.activity_income_detail

    override fun initEventAndData() {
        adapter = IncomeBillDetailAdapter(
            R.layout.item_income_bill_detail,
            emptyList()
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SimpleDivider(this))
        // Pull-to-refresh is off and only loading more is enabled, so onRefresh is never used and
        // stays empty.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so when the result arrives the observer sees a
                // page above 1 and appends it.
                pageNo++
                mViewModel.getIncomeBillDetail(incomeType, pageType, searchDate, pageNo)
                // Ends the loading indicator after a 500 ms delay, whether or not the response has
                // arrived.
                refreshLayout.finishLoadMore(500)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {}
        })
    }

    override fun initObserver() {
        mViewModel.incomeBillDetailLV.observe(this) {
            // The first page replaces the adapter's data, and an empty first page simply shows an
            // empty list.
            if (pageNo == 1) {
                adapter.setNewData(it)
            } else {
                if (it.isNotEmpty()) {
                    adapter.addData(it)
                } else {
                    // An empty page after the first marks the end of the data and stops further
                    // load-more triggers.
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        // Requested after observe is registered, so the first result reaches the observer.
        mViewModel.getIncomeBillDetail(incomeType, pageType, searchDate, pageNo)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    companion object {
        /**
         * The extra keys must match those read in initTitleBar.
         */
        fun start(context: Context, incomeType: Int, pageType: Int, searchDate: String, title: String) {
            val intent = Intent(context, IncomeDetailActivity::class.java)
            intent.putExtra("incomeType", incomeType)
            intent.putExtra("pageType", pageType)
            intent.putExtra("searchDate", searchDate)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
