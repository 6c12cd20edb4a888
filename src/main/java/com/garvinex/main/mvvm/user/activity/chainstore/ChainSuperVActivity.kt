/*
 * Shows one store's super-V members as a list that can be pulled to refresh and extended with more
 * pages. Every request goes through ChainStoreManageVM.getTeamListCv with the agent id and a page
 * number. Every result arrives on getAgentListBeanLvCv. There, the page held in currentPage
 * decides whether the rows replace the adapter's data or are added to it.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.ChainLookSuperVAdapter
import com.garvinex.main.mvvm.user.vm.ChainStoreManageVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 店铺的超V列表; 路由 /user/chianSuperV, extras agentId 和 superVCount
 */
class ChainSuperVActivity : BaseViewModelActivity<ChainStoreManageVM>(), OnRefreshLoadMoreListener {

    private val adapter by lazy { ChainLookSuperVAdapter(supportFragmentManager) }

    private var agentId = ""

    /**
     * 从1开始的页码; 下拉刷新回到1, 加载更多时取最后到达的页加1再请求, 失败的页会再次请求
     */
    private var currentPage = 1
    /**
     * This is the last page whose result reached the observer, and it is 0 until the first one
     * does. Only the observer writes it, so a request that never answers leaves it unchanged.
     */
    private var loadedPage = 0

    override fun getModelClass(): Class<ChainStoreManageVM> = ChainStoreManageVM::class.java

    override fun getLayout(): Int = R.layout.activity_chain_super_v

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("超V")
    }

    override fun initEventAndData() {
        // A missing extra becomes an empty string, which is still sent with every request.
        agentId = intent.getStringExtra("agentId") ?: ""
        findViewById<TextView>(R.id.tvSuperVCount).text = "超V总数：${intent.getStringExtra("superVCount") ?: ""}"
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setEmptyView(View.inflate(this, R.layout.view_empty_list, null))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        currentPage = 1
        mViewModel.getTeamListCv(agentId, currentPage)
    }

    override fun initObserver() {
        mViewModel.getAgentListBeanLvCv().observe(this) { list ->
            loadedPage = currentPage
            // A later page with a null list is dropped, yet it still counts as loaded because
            // loadedPage was set first. Page 1 passes its list, even a null one, to setNewData, so
            // a refresh clears the old rows.
            if (currentPage > 1) {
                list ?: return@observe
                adapter.addData(list)
            } else {
                adapter.setNewData(list)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mViewModel.getTeamListCv(agentId, currentPage)
        // The spinner closes after a fixed 1000 ms, whether or not the data has come back.
        refreshLayout.finishRefresh(1000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: once pages 1 and 2 have arrived, loadedPage is 2 and this asks for page 3. If
        // page 3 never answers, the next load-more asks for 3 again.
        currentPage = loadedPage + 1
        mViewModel.getTeamListCv(agentId, currentPage)
        refreshLayout.finishLoadMore(1000)
    }
}
