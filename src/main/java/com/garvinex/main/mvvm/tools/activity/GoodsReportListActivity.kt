/*
 * Shows a paged list of goods report rows and divider rows in a pull-to-refresh list, with a
 * search shortcut in the title bar. Paging state lives in two fields: currentPage is the page last
 * asked for, and loadedPage is the page whose result last arrived. Refresh resets to page 1 and
 * load-more asks for loadedPage + 1. The observer of the view model's data then reads currentPage
 * to decide whether to replace the list or append to it.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.brick.DivideLineItemManager
import com.garvinex.main.mvvm.tools.brick.GoodsItemManager
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.main.mvvm.tools.entity.GoodsReport
import com.garvinex.main.mvvm.tools.vm.GoodsReportVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class GoodsReportListActivity : BaseViewModelActivity<GoodsReportVM>(), OnLoadMoreListener, OnRefreshListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GoodsReportListActivity::class.java))
        }
    }

    /**
     * Built lazily so one adapter instance is shared by initEventAndData, which binds it and
     * registers its item types, and by the observer that fills it.
     */
    private val adapter by lazy {
        MultipleViewAdapter()
    }

    /**
     * Page sent with the latest request; the observer reads it to tell a first page (1) from an
     * appended one.
     */
    private var currentPage = 1

    /**
     * Page whose result was last delivered. It starts at 0, so a load-more before anything arrives
     * asks for page 1, and the observer treats that result as a full replacement.
     */
    private var loadedPage = 0

    override fun getModelClass(): Class<GoodsReportVM> = GoodsReportVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("商品报告")
            .setRightIconVisible(true)
            .setRightIcon(R.mipmap.order_list_search)
            .setOnViewClickListener {
                if (it.id == R.id.left_icon) {
                    finish()
                } else if (it.id == R.id.right_icon) {
                    ToolSearchActivity.start(this, 5, true)
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activity_marketing_tools
    }

    override fun initEventAndData() {
        findViewById<SmartRefreshLayout>(R.id.mt_refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.mt_refreshLayout).setOnLoadMoreListener(this)

        initRequest()

        adapter.initRecyclerView(findViewById(R.id.recyclerView))

        // Maps each entity class to the manager that renders rows of that class.
        adapter.register(GoodsReport::class.java, GoodsItemManager())
        adapter.register(DivideLine::class.java, DivideLineItemManager())
    }

    override fun initRequest() {
        super.initRequest()

        mViewModel.getData(start = currentPage)
    }

    override fun initObserver() {
        mViewModel.getDataLV().observe(this) {
            // Recorded before branching, so the next load-more continues from this page even when
            // the page came back empty. Example: page 3 arrives empty, loadedPage becomes 3, and
            // the layout stops offering load-more until a refresh.
            loadedPage = currentPage
            // Page 1 replaces whatever is shown, even with an empty list, and ends the refresh
            // animation.
            if (currentPage == 1) {
                adapter.setAllData(it)
                findViewById<SmartRefreshLayout>(R.id.mt_refreshLayout).finishRefresh()
            } else {

                // An empty later page is taken as the end of the data: nothing is appended and
                // further load-more events stop.
                if (it.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.mt_refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(it)
                    findViewById<SmartRefreshLayout>(R.id.mt_refreshLayout).finishLoadMore()
                }
            }


        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        // Clears the no-more-data state left by an empty later page, so load-more works again
        // after a refresh.
        findViewById<SmartRefreshLayout>(R.id.mt_refreshLayout).setNoMoreData(false)
        mViewModel.getData(start = currentPage)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request so the observer treats the result as an appended
        // page; it follows the last page that arrived, so a failed page is requested again.
        currentPage = loadedPage + 1
        mViewModel.getData(start = currentPage)
    }

}
