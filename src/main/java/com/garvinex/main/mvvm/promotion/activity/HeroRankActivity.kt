/*
 * Shows a ranking as titled sections of rows: either the top level or, when an agentId extra is
 * present, the sub-ranking for that agent. Tapping a row opens this same screen again for that
 * row's id, so rankings nest through the back stack. Tapping a section's title toggles the
 * visibility of that title and its rows.
 */
package com.garvinex.main.mvvm.promotion.activity

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.promotion.adapter.HeroRankManager
import com.garvinex.main.mvvm.promotion.adapter.HeroRankTitleManager
import com.garvinex.main.mvvm.promotion.entity.HeroRankChildBean
import com.garvinex.main.mvvm.promotion.entity.HeroTitle
import com.garvinex.main.mvvm.promotion.vm.HeroRankVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 英雄争霸排行榜; 路由 /user/heroRank, 带 agentId 时看该店铺的分榜单
 */
class HeroRankActivity : BaseViewModelActivity<HeroRankVM>() {

    private val adapter by lazy { MultipleViewAdapter() }

    /**
     * Null when the extra is absent; passed unchanged to both the row manager and getData.
     */
    private var agentId: String? = null

    override fun getModelClass(): Class<HeroRankVM> = HeroRankVM::class.java

    override fun getLayout(): Int = R.layout.activity_hero_rank

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("百万英雄争霸赛")
    }

    override fun initEventAndData() {
        agentId = intent.getStringExtra("agentId")
        adapter.initRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        adapter.register(HeroTitle::class.java, HeroRankTitleManager { listId -> switchInvisible(listId) })
        adapter.register(HeroRankChildBean::class.java, HeroRankManager(agentId) { id ->
            ARouter.getInstance().build("/user/heroRank").withString("agentId", id).navigation()
        })
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getData(agentId)
    }

    override fun initObserver() {
        mViewModel.dataLV.observe(this) {
            adapter.setAllData(it)
        }
    }

    /**
     * 点击榜单人数: 隐藏/显示该榜单的业绩 (榜单标题和它后面的行)
     */
    private fun switchInvisible(listId: Int) {
        // curListId tracks the section of the last title seen, so rows before any title keep -1
        // and match only a listId of -1. For sections 1 and 2, switchInvisible(2) flips title 2
        // and copies its new flag to the rows after it, leaving section 1 untouched.
        var curListId = -1
        var invisible = false
        adapter.allData.forEach {
            if (it is HeroTitle) {
                curListId = it.listId
                if (curListId == listId) {
                    it.invisible = !it.invisible
                    invisible = it.invisible
                }
            } else if (it is HeroRankChildBean && curListId == listId) {
                it.invisible = invisible
            }
        }
        adapter.notifyDataSetChanged()
    }
}
