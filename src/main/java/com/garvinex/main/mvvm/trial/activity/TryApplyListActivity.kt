/*
 * Lists the applications tied to the id given to start, ten per page, with pull-to-refresh and
 * load-more. Requests go to OnTrialDetailVM.getApplyList with that id, currentPage and a page size
 * of 10. The observer on applyListEntity replaces the rows for page 1, appends them for later
 * pages and records the arrived page in loadedPage. initEventAndData asks for the first page.
 */
package com.garvinex.main.mvvm.trial.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.trial.adapter.TryApplyAdapter
import com.garvinex.main.mvvm.trial.vm.OnTrialDetailVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/*已申请试用*/
class TryApplyListActivity : BaseViewModelActivity<OnTrialDetailVM>(), OnLoadMoreListener,
    OnRefreshListener {
    /**
     * currentPage is the page last requested and decides append versus replace. loadedPage is the
     * last page whose data arrived, 0 before any.
     */
    private var currentPage = 1
    private var loadedPage = 0
    /**
     * Built on first access in initEventAndData, with the view model this screen uses.
     */
    private val applyAdapter: TryApplyAdapter by lazy {
       TryApplyAdapter( false,mViewModel)
    }


    override fun getModelClass(): Class<OnTrialDetailVM> {

        return OnTrialDetailVM::class.java
    }
    companion object {
        /**
         * The id travels in the "id" extra, which every request below reads back.
         */
        fun start(context: Context,id: String) {
            val intent = Intent().apply {
                putExtra("id" , id)
                setClass(context, TryApplyListActivity::class.java)
            }
            context.startActivity(intent)
        }
    }
    override fun getLayout(): Int {
      return R.layout.activity_try_list
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("已申请试用").setRightIconVisible(true)


    }

    override fun initEventAndData() {
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.record_recyclerView).layoutManager =
            LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.record_recyclerView).adapter = applyAdapter

        val id = intent.getStringExtra("id")
        // A missing extra is sent as an empty string rather than null; this first request uses
        // page 1.
        mViewModel.getApplyList(id?:"",currentPage,10)

    }

    override fun initObserver() {
        super.initObserver()

        // With loadedPage at 1, a load-more asks for page 2, and its rows are added after the
        // first page's.
        mViewModel.applyListEntity.observe(this, androidx.lifecycle.Observer {
            loadedPage = currentPage

            if (currentPage > 1) {
                applyAdapter.addData(it) /** 添加数据 */
            } else {
                applyAdapter.setNewData(it) /** 刷新数据并更新ui */
            }

        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    /** 上拉加载 */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, so the observer appends the result; it follows
        // the last page that arrived, so a failed page is requested again.
        currentPage = loadedPage + 1
        val id = intent.getStringExtra("id")
        mViewModel.getApplyList(id?:"",currentPage,10)
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).finishLoadMore(1000)
    }

    /** 下拉刷新 */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        val id = intent.getStringExtra("id")
        // Each refresh rereads the id and restarts at page 1, so the arriving list replaces every
        // row.
        mViewModel.getApplyList(id?:"",currentPage,10)
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).finishRefresh(1000)
    }


}
