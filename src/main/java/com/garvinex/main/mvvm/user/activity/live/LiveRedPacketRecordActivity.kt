/*
 * Shows the current user's live red packet records as a paged list and opens a record's detail
 * screen when it is tapped. The activity never fetches pages itself: initial load, pull-to-refresh
 * and load-more only assign mViewModel.page. A single observer on listLV reads that same page
 * value to choose between replacing the list, appending to it or ending paging. As a result, page
 * must be set before each delivery arrives.
 */
package com.garvinex.main.mvvm.user.activity.live

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.LiveRPRecordAdapter
import com.garvinex.main.mvvm.user.entity.LiveRPRecord
import com.garvinex.main.mvvm.user.vm.LiveRedRecordVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_live_red_packet_record.*

/**
 * 直播红包记录
 */
class LiveRedPacketRecordActivity : BaseViewModelActivity<LiveRedRecordVM>() {

    val adapter by lazy { LiveRPRecordAdapter() }

    // Page number of the last list delivery, 0 until the first one. For example, after page 3
    // arrives, the next load-more asks for page 4.
    private var loadedPage = 0

    override fun getModelClass(): Class<LiveRedRecordVM> {
        return LiveRedRecordVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_live_red_packet_record
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("直播红包记录")
    }

    override fun initEventAndData() {
        initView()
        initRequest()

    }

    override fun initRequest() {
        super.initRequest()
        // Starting at 1 makes the first delivery replace the adapter data rather than append to
        // it.
        mViewModel.page = 1
    }

    override fun initObserver() {
        mViewModel.listLV.observe(this, Observer {
            // Recorded before branching so load-more counts from the page that actually arrived.
            loadedPage = mViewModel.page
            // Page 1 replaces everything; an empty first page leaves the adapter empty, so the
            // empty view set in initView shows.
            if (mViewModel.page == 1) {
                adapter.setNewData(it)
            } else {
                if (it.isNotEmpty()) {
                    adapter.addData(it)
                } else {
                    // An empty later page is read as the end of the data, and the footer stops
                    // offering load-more.
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.emptyView = View.inflate(this, R.layout.view_empty_list, null)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val data = adapter.data[position] as LiveRPRecord
            ARouter.getInstance().build("/user/liveRedPacketDetail").withInt("liveId", data.liveId).navigation()
        }

        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Only the page counter changes here; the observer relies on this value to decide
                // between replacing and appending. It follows the last page that arrived, so a
                // failed page is requested again.
                mViewModel.page = loadedPage + 1
                // The footer closes after 500 ms whether or not the page has arrived by then.
                refreshLayout.finishLoadMore(500)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the next delivery replace the list instead of appending.
                mViewModel.page = 1
                refreshLayout.finishRefresh(500)
            }

        })
    }
}
