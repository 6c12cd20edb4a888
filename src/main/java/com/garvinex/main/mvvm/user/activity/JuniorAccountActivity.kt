/*
 * Lists agent accounts one page at a time for a chosen brand, agent and search term, and keeps a
 * level path in MultilevelView for moving between agents. The query state is `brandId`, `AgentId`,
 * `search` and `page`. Every user action changes this state and then calls `getJuniorAccount`. The
 * observer uses `page` to decide whether to replace or append rows. Load-more only increases
 * `page`. Changing brand, level, item or search always sets `page` back to 1 first, so the next
 * result starts a new list.
 */
package com.garvinex.main.mvvm.user.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.JuniorAccountAdapter
import com.garvinex.main.mvvm.user.vm.JuniorAccountVM
import com.garvinex.main.widget.MultilevelView
import com.garvinex.main.widget.SimpleDivider
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.isFirstClick
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_junior_account.*

class JuniorAccountActivity : BaseViewModelActivity<JuniorAccountVM>() {
    private lateinit var adapter: JuniorAccountAdapter
    private var canClick = false //是否可以进入详情页面查看下级账户
    // 1-based page; the observer treats 1 as a new list and any higher value as an extra page.
    private var page = 1

    // Brand sent with each request: the first dialog choice sets 3 and the second sets 4.
    private var brandId = 3
    private var AgentId = 0 //当前的代理ID
    override fun getModelClass(): Class<JuniorAccountVM> {
        return JuniorAccountVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int {
        return R.layout.activity_junior_account
    }

    // Last submitted search text; it is compared with the input field so the same search is not
    // sent twice.
    private var search = ""

    override fun initEventAndData() {
        // Only load-more is enabled, so `onRefresh` is never reached.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        adapter = JuniorAccountAdapter(R.layout.item_junior_account, listOf())
        adapter.emptyView = View.inflate(mContext, R.layout.view_empty_list, null)
        recyclerView.addItemDecoration(SimpleDivider(this, 15, 0))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is increased before the request, so the observer appends the result or,
                // if it is empty, marks the end of the list.
                page++
                refreshLayout.finishLoadMore(500)
                mViewModel.getJuniorAccount(brandId, AgentId, search, page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

            }
        })

        // Runs only when `canClick` is true, and `isFirstClick` filters out repeated taps.
        adapter.setOnItemClickListener { _, _, position ->
            if (canClick) {
                if (isFirstClick()) {
                    if (adapter.data.size > 0) {
                        // Opens the tapped agent's level: the agent id becomes the query, and the
                        // page and search are reset so the observer replaces the list.
                        AgentId = adapter.data[position].id
                        page = 1
                        search = ""
                        findViewById<EditText>(R.id.searchEt).setText("")
                        mViewModel.getJuniorAccount(brandId, AgentId, search, page)
                        // Adds the tapped agent's name and id to the level path so that
                        // `onLevelClick` can return to this level later.
                        findViewById<MultilevelView>(R.id.multilevelView).addLevel(
                            "${adapter.data[position].agenc_Name}的连锁店",
                            adapter.data[position].id
                        )
                    }

                }
            }

        }
        findViewById<MultilevelView>(R.id.multilevelView).setOnLevelClickListener(object :
            MultilevelView.OnLevelClickListener {
            // Returns to the agent id of the tapped level, clears the search and reloads from page
            // 1.
            override fun onLevelClick(agentId: Int) {
                page = 1
                search = ""
                findViewById<EditText>(R.id.searchEt).setText("")
                AgentId = agentId
                mViewModel.getJuniorAccount(brandId, AgentId, search, page)
            }

        })
    }

    override fun initObserver() {
        mViewModel.juniorAccountLV.observe(
            this
        ) {
            // Page 1 updates the level name, clears any earlier no-more-data state so load-more
            // works again, and replaces the rows.
            if (page == 1) {
                findViewById<TextView>(R.id.accountLevel).text = it.level_Name
                refreshLayout.setNoMoreData(false)
                adapter.setNewData(it.dataList)
            } else {
                // An empty later page ends load-more instead of adding nothing to the list.
                if (it.dataList.isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(it.dataList)
                }
            }
        }
        // The first request uses the view model's default arguments. It is made after the observer
        // is registered, so its result is delivered.
        mViewModel.getJuniorAccount()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.back -> {
                finish()
            }
            R.id.brandTv -> {
                ChoiceDialog.newInstance("美妆", "大健康").setOnClickListener {
                    // Acts only if the choice differs from the current label, so picking the same
                    // brand again does not reset the screen.
                    if (it.id == R.id.choice1 && findViewById<TextView>(R.id.brandTv).text.toString() != "美妆") {
                        findViewById<TextView>(R.id.brandTv).text = "美妆"
                        brandId = 3
                        // A brand change drops the agent (0), page and search, and
                        // `multilevelView.reset()` clears the level path to match.
                        AgentId = 0
                        page = 1
                        search = ""
                        findViewById<EditText>(R.id.searchEt).setText("")
                        // Only `brandId` is passed, so the other arguments come from the view
                        // model's defaults.
                        mViewModel.getJuniorAccount(brandId)
                        findViewById<MultilevelView>(R.id.multilevelView).reset()
                    }
                    if (it.id == R.id.choice2 && findViewById<TextView>(R.id.brandTv).text.toString() != "大健康") {
                        findViewById<TextView>(R.id.brandTv).text = "大健康"
                        brandId = 4
                        AgentId = 0
                        page = 1
                        search = ""
                        findViewById<EditText>(R.id.searchEt).setText("")
                        mViewModel.getJuniorAccount(brandId)
                        findViewById<MultilevelView>(R.id.multilevelView).reset()
                    }
                }.show(supportFragmentManager)
            }
            R.id.searchBtn -> {
                // Sends a request only when the input differs from the last search. The brand and
                // agent stay the same, and `page` goes back to 1 so the results replace the list.
                if (search != findViewById<EditText>(R.id.searchEt).text.toString()) {
                    search = findViewById<EditText>(R.id.searchEt).text.toString()
                    page = 1
                    mViewModel.getJuniorAccount(brandId, AgentId, search, page)
                }
            }
        }
    }
}
