/*
 * Shows a paged list of MarvelRecord entries for a date range and a tab-chosen order, loaded
 * through MarvelAccountVM. Every request reads its start and end dates from the two date text
 * views and its order from recordOrder. Refresh, tab changes and date picks all go through
 * getRefreshDataList, which resets the page first. Load-more instead uses the list widget's
 * current page. Results come back on marvelRecordLV and are handed to the list widget together
 * with the adapter.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.MarvelRecordManager
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.main.mvvm.user.entity.MarvelRecord
import com.garvinex.main.mvvm.user.vm.MarvelAccountVM
import com.garvinex.main.util.getFirstDayOfMonth
import com.garvinex.main.util.getLastDayOfMonth
import com.garvinex.main.util.getMonth
import com.garvinex.main.util.getYear
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_marvel_record.*

/**
 * 蔓薇库存记录
 */
class MarvelStoreRecordActivity : BaseViewModelActivity<MarvelAccountVM>() {
    // 当前选中的标签页序号，默认 0
    private var recordOrder = 0
    // Created lazily; initEventAndData registers the MarvelRecord item manager on it before
    // attaching it to the recycler view.
    private val mAdapter by lazy {
        MarvelStoreRecordAdapter()
    }

    override fun getModelClass() = MarvelAccountVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("蔓薇库存记录")
            .setRightIcon(R.mipmap.ic_menu_more).setRightIconVisible(true)
            .setOnViewClickListener {
                when (it.id) {
                    R.id.left_icon -> {
                        finish()
                    }
                    R.id.right_icon -> {
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activity_marvel_record
    }

    override fun initEventAndData() {
        //选择时间赋初始值
        tv_start_time.text =
            getFirstDayOfMonth(getYear(), getMonth())
        // The default range is the first through last day of the current month; these texts are
        // later sent unchanged as request parameters.
        tv_end_time.text = getLastDayOfMonth(getYear(), getMonth())
        mAdapter.register(MarvelRecord::class.java, MarvelRecordManager())
        //初始化RecyclerView
        mAdapter.initRecyclerView(recycleMarvelRecord.recycleView)
        //上拉加载
        recycleMarvelRecord.setOnLoadMoreListener {
            // The page is not reset here, so the request uses whatever page number the list widget
            // currently holds.
            mViewModel.getMarvelRecord(
                recycleMarvelRecord.currentPage,
                tv_start_time.text.toString(),
                tv_end_time.text.toString(),recordOrder
            )
        }
        //下拉刷新
        recycleMarvelRecord.setOnRefreshListener {
            getRefreshDataList()
        }
        navigationMarvelRecord.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position maps directly to recordOrder; a position outside 0 to 2 keeps
                // the previous order but still refreshes.
                when (tab.position) {
                    0 -> {
                        recordOrder = 0
                    }
                    1 -> {
                        recordOrder = 1
                    }
                    2 -> {
                        recordOrder = 2
                    }
                }
                // Any change of order restarts paging, so pages from different orders are not
                // combined.
                getRefreshDataList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Reselecting the current tab does not reload.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The first load uses order 0 and the current month.
        getRefreshDataList()

    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.marvelRecordLV.observe(this, {
            // Each emitted list goes to the widget with the adapter, so refresh and load-more
            // results take the same path.
            recycleMarvelRecord.bindList(it, mAdapter)
        })
    }

    /**
     * 重置页码并获取记录
     */
    private fun getRefreshDataList() {
        // The reset must come first because currentPage is read as the page argument of the
        // request below.
        recycleMarvelRecord.resetPage()
        mViewModel.getMarvelRecord(
            recycleMarvelRecord.currentPage,
            tv_start_time.text.toString(),
            tv_end_time.text.toString(),
            recordOrder
        )
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        if (v.id == R.id.layout_record_time) {
            // 选择时间
            val start = tv_start_time.text.toString()
            val end = tv_end_time.text.toString()
            // The dialog is seeded with the displayed range; a pick overwrites both texts and
            // reloads from a reset page.
            SelectDateDialog.newInstance(start, end).setListener(object : SelectDateDialog.OnDatePickListener {
                override fun onDatePick(startDate: String, endDate: String) {
                    tv_start_time.text = startDate
                    tv_end_time.text = endDate
                    getRefreshDataList()
                }
            }).show(supportFragmentManager)
        }
    }
}
