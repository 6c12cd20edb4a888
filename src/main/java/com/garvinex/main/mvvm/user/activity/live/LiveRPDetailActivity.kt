/*
 * Lists who took the red packets of one live show, one page at a time. The live id is stored in
 * LiveRedRecordVM.liveId before the first page is requested. The page number lives in the view
 * model's detailPage. The refresh and load-more handlers only change detailPage, and the detailLV
 * observer reads it to decide whether to replace the rows or add to them.
 */
package com.garvinex.main.mvvm.user.activity.live

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.LiveRPDetailAdapter
import com.garvinex.main.mvvm.user.vm.LiveRedRecordVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 一场直播的红包领取明细; 路由 /user/liveRedPacketDetail, extra liveId
 */
class LiveRPDetailActivity : BaseViewModelActivity<LiveRedRecordVM>() {

    val adapter by lazy { LiveRPDetailAdapter() }

    override fun getModelClass(): Class<LiveRedRecordVM> {
        return LiveRedRecordVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_live_rp_detail
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("红包详情")
    }

    override fun initEventAndData() {
        // The id is set before initRequest so the first page belongs to this live. A missing extra
        // gives 0.
        mViewModel.liveId = intent.getIntExtra("liveId", 0)
        initView()
        initRequest()
    }

    // 页码回到1, 下一次结果替换列表; 设置页码即发出请求
    override fun initRequest() {
        super.initRequest()
        mViewModel.detailPage = 1
    }

    override fun initObserver() {
        mViewModel.detailLV.observe(this) {
            // The title is set again from every page's result.
            findViewById<TextView>(R.id.liveTitleTv).text = it.liveTitle
            // This reads detailPage as it stands when the result arrives. Page 1 replaces the
            // rows. A later page with rows adds them. An empty later page ends load-more with no
            // more data.
            if (mViewModel.detailPage == 1) {
                adapter.setNewData(it.list)
            } else {
                if (it.list.isNotEmpty()) {
                    adapter.addData(it.list)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter shows this view while its list holds no rows.
        adapter.emptyView = View.inflate(this, R.layout.view_empty_list, null)
        recyclerView.adapter = adapter

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: after page 3, this makes detailPage 4. The rows come later through
                // detailLV, and the spinner closes after 500 ms either way.
                mViewModel.detailPage++
                refreshLayout.finishLoadMore(500)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the next result replace the whole list.
                mViewModel.detailPage = 1
                refreshLayout.finishRefresh(500)
            }
        })
    }
}
