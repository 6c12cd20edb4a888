/*
 * Shows a paged, refreshable ranking of order amounts for one brand, either for a chosen
 * year-month or all-time. The brand and date come from the launching intent, and each request asks
 * AchieveVM for one page. The observer replaces or appends the adapter's rows depending on the
 * page requested. Tab taps switch the monthly/all-time flag and restart from page one through
 * onRefresh, while currentPage and loadedPage together decide the next page number.
 */
package com.garvinex.main.mvvm.user.activity.achievement

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.AchieveOrderRankAdapter
import com.garvinex.main.mvvm.user.vm.AchieveVM
import com.garvinex.main.util.getMonth
import com.garvinex.main.util.getYear
import com.garvinex.main.util.onYearMonth
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_achieve_order_rank.*

class AchieveOrderRankActivity : BaseViewModelActivity<AchieveVM>(), OnLoadMoreListener,
    OnRefreshListener {
    companion object {
        /**
         * Puts the brand id and a "year-month" date on the intent; initEventAndData reads them
         * back and falls back to defaults when either extra is missing.
         */
        fun start(context: Context, brandId: String, date: String) {
            Intent()
                .putExtra("brandId", brandId)
                .putExtra("date", date).setClass(context, AchieveOrderRankActivity::class.java)
                .run {
                    context.startActivity(this)
                }
        }
    }

    // 0: monthly ranking, 1: all-time ranking
    private var isTotal = 0
    private var currentPage = 1
    // The last page whose response arrived; onLoadMore derives the next page from this, not from
    // currentPage.
    private var loadedPage = 0
    private var date = "2019-12"
    private var brandId = Category.MZ.key
    private val adapter by lazy { AchieveOrderRankAdapter(supportFragmentManager) }

    override fun getModelClass(): Class<AchieveVM> {
        return AchieveVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("连锁店连锁订货金额排行").setRightIconVisible(true)
    }

    override fun getLayout() = R.layout.activity_achieve_order_rank

    override fun initEventAndData() {
        account_refreshLayout.setOnRefreshListener(this)
        account_refreshLayout.setOnLoadMoreListener(this)
        // The date must contain a "-", because the next line indexes both halves of the split; a
        // value like "2020-3" gives year 2020 and month 3, but one without a dash throws
        // IndexOutOfBoundsException.
        date = intent.getStringExtra("date") ?: "${getYear()}-${getMonth()}"
        brandId = intent.getStringExtra("brandId") ?: Category.MZ.key
        tv_date.text = String.format(date.split("-")[0] + "年" + date.split("-")[1] + "月榜")
        adapter.emptyView = layoutInflater.inflate(R.layout.view_empty_list, null)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        requestData()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.layout_date -> {
                // Picking a month also selects the monthly tab, so tabCheck sets isTotal to 0 and
                // reloads page one for the new date.
                onYearMonth(this) { year, month ->
                    tv_date.text = String.format(year + "年" + month + "月榜")
                    date = "$year-$month"
                    tabCheck(layout_date)
                }
            }
            R.id.layout_all -> {
                tabCheck(layout_all)
            }
        }
    }

    override fun initObserver() {
        // Page 1 replaces the list, so a refresh or tab switch drops the older rows, and any
        // higher page is appended; loadedPage is recorded first so the next load-more follows this
        // page.
        mViewModel.achieveBoard.observe(this) { list ->
            loadedPage = currentPage
            if (currentPage > 1) {
                adapter.addData(list)
            } else {
                adapter.setNewData(list)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so the next response is appended; it follows
        // the last page that arrived, so a failed page is requested again.
        currentPage = loadedPage + 1
        requestData()
        // Stops the spinner after a fixed 500 ms delay rather than when the response arrives.
        account_refreshLayout.finishLoadMore(500)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        requestData()
        account_refreshLayout.finishRefresh(500)
    }

    private fun requestData() {
        // Passes the adapter the same date, brand and flag that this request uses.
        adapter.setDate(date, brandId, isTotal)
        mViewModel.getAchieveBoard(isTotal, brandId, date, currentPage)
    }

    private fun tabCheck(view: View) {
        line1.visibility = if (view == layout_date) View.VISIBLE else View.INVISIBLE
        line2.visibility = if (view == layout_all) View.VISIBLE else View.INVISIBLE
        tv_date.isChecked = view == layout_date
        tv_all.isChecked = view == layout_all
        // Any view other than layout_date counts as the all-time tab.
        isTotal = if (view == layout_date) 0 else 1
        onRefresh(account_refreshLayout)
    }
}
