/*
 * Shows the trial reports for the id given to start, ten per page, in a pull-to-refresh list. Each
 * gesture sets currentPage and calls OnTrialDetailVM.getPresentationList with the id from the "id"
 * extra. The observer on presentationListEntity writes loadedPage, then replaces the rows for page
 * 1 or appends them for later pages. initEventAndData sets up the list and asks for the first
 * page, and initObserver attaches the observer.
 */
package com.garvinex.main.mvvm.trial.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.trial.adapter.TryReportAdapter
import com.garvinex.main.mvvm.trial.vm.OnTrialDetailVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TryReportListActivity : BaseViewModelActivity<OnTrialDetailVM>(), OnLoadMoreListener,
    OnRefreshListener {
    /**
     * loadedPage trails currentPage: it changes only when data arrives, and it is the base for the
     * next load-more.
     */
    private var currentPage = 1
    private var loadedPage = 0
    /**
     * Created on first access, passing mViewModel to the adapter along with false.
     */
    private val tryReportAdapter: TryReportAdapter by lazy {
        TryReportAdapter( false,mViewModel)
    }




    override fun getModelClass(): Class<OnTrialDetailVM> {
        return OnTrialDetailVM::class.java
    }
    companion object {
        /**
         * The target id travels in the "id" extra.
         */
        fun start(context: Context,id: String) {
            val intent = Intent().apply {
                putExtra("id" , id)
                setClass(context, TryReportListActivity::class.java)
            }
            context.startActivity(intent)
        }
    }
    override fun getLayout(): Int {
        return R.layout.activity_try_list
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("试用报告").setRightIconVisible(true)


    }

    override fun initEventAndData() {
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.record_recyclerView).layoutManager =
            LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.record_recyclerView).adapter = tryReportAdapter
        val id = intent.getStringExtra("id")
        // A null extra becomes an empty string; the page size is 10 in every call.
        mViewModel.getPresentationList(id?:"",currentPage,10)
    }

    override fun initObserver() {
        super.initObserver()

        // Example: if page 1 brings ten reports, loadedPage becomes 1. A load-more then sets
        // currentPage to 2, and the next ten are appended, making twenty rows.
        mViewModel.presentationListEntity.observe(this, androidx.lifecycle.Observer {
            loadedPage = currentPage

            if (currentPage > 1) {
                tryReportAdapter.addData(it) /** 添加数据 */
            } else {
                tryReportAdapter.setNewData(it) /** 刷新数据并更新ui */
            }

        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    /** 上拉加载 */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised first so the arriving data is appended; it follows the last page
        // that arrived, so a failed page is requested again.
        currentPage = loadedPage + 1
        val id = intent.getStringExtra("id")
        mViewModel.getPresentationList(id?:"",currentPage,10)
        // The indicator closes after a fixed 1000 ms, not when the page arrives.
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).finishLoadMore(1000)
    }

    /** 下拉刷新 */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 before the request makes the observer replace every row rather than
        // append.
        currentPage = 1
        val id = intent.getStringExtra("id")
        mViewModel.getPresentationList(id?:"",currentPage,10)
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).finishRefresh(1000)
    }


}
