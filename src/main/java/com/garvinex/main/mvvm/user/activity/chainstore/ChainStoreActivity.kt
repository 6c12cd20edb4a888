/*
 * Shows a paged list of agents' chain stores, filtered by brand and sorted by one of two tabs.
 * initTitleBar injects the intent extras and picks a header. initEventAndData wires
 * pull-to-refresh and load-more, then asks the view model for page 1. The list observer appends
 * rows when currentPage is above 1 and replaces them otherwise. The brand dialog and the sort tabs
 * change brandId, typeSort and orderBy, then call onRefresh, which resets to page 1 and reloads
 * with the new values.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.ChainSoreManageAdapter
import com.garvinex.main.mvvm.user.entity.AgentListBean
import com.garvinex.main.mvvm.user.vm.ChainStoreManageVM
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.main.widget.DrawableCenterTextView
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ChainStoreActivity :
    BaseViewModelActivity<ChainStoreManageVM>(),
    OnLoadMoreListener,
    OnRefreshListener {
    override fun getModelClass(): Class<ChainStoreManageVM> = ChainStoreManageVM::class.java

    /**
     * One-based page counter shared by onLoadMore, onRefresh and the list observer; it decides
     * whether a response is appended or replaces the list.
     */
    private var currentPage = 1

    // The following fields are filled from the intent extras by ChainStoreActivity$$ARouter$$Autowired
    @JvmField
    var agentLevel = 0

    @JvmField
    var agentId: String? = ""

    @JvmField
    var agentNameIndex: String? = ""

    @JvmField
    var agentLevelName: String? = ""
    @JvmField
    var chainStoreCount: String? = ""
    @JvmField
    var brandId: String? = Category.MZ.key

    @JvmField
    var isGold = -1


    override fun getLayout(): Int {
        return R.layout.activity_chain_store
    }


    override fun initEventAndData() {

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutChain).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutChain).setOnLoadMoreListener(this)

        findViewById<RecyclerView>(R.id.recyclerViewChin).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewChin).adapter = adapter
        adapter.setEmptyView(android.view.View.inflate(this, R.layout.view_empty_list, null))
        // Loads the first page using the current brand, agent, tab and sort direction.
        mViewModel.getTeamList(brandId ?: "", agentId ?: "", typeSort, isGold, currentPage, orderBy)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.getAgentListBeanLv().observe(this) { list ->
            if (currentPage>1){
                // A null response on a later page leaves the list unchanged, while on page 1 null
                // is passed to setNewData as is.
                list?:return@observe
                adapter.addData(list)
            }else{
                adapter.setNewData(list)
            }
        }
        mViewModel.getChainStoreCard().observe(this){
            // Fires when a store card arrives after an item's shop button is tapped, sharing the
            // store page path with the card's id.
            shareMiniProgram("pages/store/index?cardID=${it.cardId}")
        }
    }

    /**
     * Built lazily on first access, so isGold is read only once and later changes to it do not
     * reach the adapter.
     */
    private val adapter: ChainSoreManageAdapter by lazy {
        ChainSoreManageAdapter(
            isGold > -1,
            supportFragmentManager,
            object : ChainSoreManageAdapter.OnItemButtonClickListener {
                override fun onChainAgentShopClick(item: AgentListBean) {
                    mViewModel.getChainStoreCard(agentId = item.agentId)
                }

                override fun onChainAgentNextClick(item: AgentListBean) {
                    // Opens the same chain-store route one level down, passing the tapped agent's
                    // id and the current brand. For example, an agentNameIndex of "X的连锁店铺" sends
                    // superAgentName "X", and a null or empty one sends "".
                    ARouter.getInstance()
                        .build("/user/chainStoreManage")
                        .withString("agentId", item.agentId)
                        .withString("brandId", brandId)
                        .withString("superAgentName",agentNameIndex.isNullOrEmpty().let{
                            if (it){
                                ""
                            }else{
                                agentNameIndex?.replace("的连锁店铺","")
                            }
                        })
                        .navigation()
                }

            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request so that the observer sees a page above 1 and appends the
        // response.
        currentPage++
        mViewModel.getTeamList(brandId ?: "", agentId ?: "", typeSort, isGold, currentPage,orderBy)
        // Closes the load-more footer after 1000 ms whether or not the response has arrived.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutChain).finishLoadMore(1000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the observer replace the list instead of appending to it.
        currentPage = 1
        mViewModel.getTeamList(brandId ?: "", agentId ?: "", typeSort, isGold, currentPage,orderBy)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutChain).finishRefresh(1000)
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // Fills the @JvmField fields from the intent extras, so every read below sees the injected
        // values.
        ARouter.getInstance().inject(this)
        // With no agent name, the standard title bar shows the level name. Otherwise the custom
        // header shows the name and the level name followed by "数".
        if (agentNameIndex.isNullOrEmpty())
        {
            showViews(multipleTitleBar)
            goneViews(findViewById<View>(R.id.layoutChinStoreTitle))
            multipleTitleBar.setCenterText(agentLevelName).setLineVisible(false).setRightIconVisible(true)
        }
        else
        {
            goneViews(multipleTitleBar)
            showViews(findViewById<View>(R.id.layoutChinStoreTitle))
            findViewById<TextView>(R.id.tvChainNameTitle).text = agentNameIndex
            findViewById<TextView>(R.id.tvAgentLevelName).text = "$agentLevelName" + "数"
        }
        // The store-choice row and its divider appear only for levels whose key is above
        // Level.PINK_LEVEL's key.
        if (agentLevel > Level.PINK_LEVEL.key)
        {
            showViews(findViewById<LinearLayout>(R.id.layoutChooseStore),findViewById<View>(R.id.lineChooseStore))
        }
        else
        {
            goneViews(findViewById<LinearLayout>(R.id.layoutChooseStore),findViewById<View>(R.id.lineChooseStore))
        }
        findViewById<TextView>(R.id.tv_store_count).text = chainStoreCount

    }
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        super.clickButton(v)
        when (v.id) {
            R.id.layoutChinStoreBack -> onBackPressed()
            R.id.tvChooseBrand ->showChoiceDialog()
            R.id.tvChooseStoreCount -> {
                tabCheck(v as TextView)
            }
            R.id.tvChooseInvalidCount -> {
                tabCheck(v as TextView)
            }
        }
    }
    /**
     * Set by localDataSwitch: 1 for the store-count tab, 2 for the other tab.
     */
    private var typeSort = 1
    /**
     * Flipped between 1 and 2 by tabCheck; 2 pairs with the up arrow and 1 with the down arrow.
     */
    private var orderBy = 1
    private fun showChoiceDialog() {
        ChoiceDialog.newInstance(Category.MZ.value, Category.DJK.value)
            .setOnClickListener(View.OnClickListener {
                // Any Button click reloads page 1, but brandId changes only for choice1 or
                // choice2.
                if (it is Button) {
                    when (it.id) {
                        R.id.choice1 -> {
                            brandId = Category.MZ.key
                            findViewById<DrawableCenterTextView>(R.id.tvChooseBrand).text = Category.MZ.value
                        }
                        R.id.choice2 -> {
                            brandId = Category.DJK.key
                            findViewById<DrawableCenterTextView>(R.id.tvChooseBrand).text = Category.DJK.value
                        }
                    }
                    onRefresh(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutChain))
                }
            })
            .show(supportFragmentManager)
    }
    private fun tabCheck(view: TextView) {
        // True when the store-count tab was tapped, and false for the invalid-count tab.
        val selected = view == findViewById<TextView>(R.id.tvChooseStoreCount)
        findViewById<TextView>(R.id.tvChooseStoreCount).setTextColor(if (selected) Color.parseColor("#ff98a0") else Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tvChooseInvalidCount).setTextColor(if (selected) Color.parseColor("#999999") else Color.parseColor("#ff98a0"))
        localDataSwitch(selected)
        // orderBy is shared by both tabs and flips on every tap. For example, from orderBy 1,
        // tapping store count gives 2 with an up arrow, then tapping invalid count gives 1 with a
        // down arrow.
        orderBy = if (selected){
            if (orderBy == 1) {
                findViewById<ImageView>(R.id.ivChooseStoreCount).setImageResource(R.mipmap.chain_store_up)
                2
            } else {
                findViewById<ImageView>(R.id.ivChooseStoreCount).setImageResource(R.mipmap.chain_store_home_down)
                1
            }
        } else{
            if (orderBy == 1) {
                findViewById<ImageView>(R.id.ivChooseInvalidCount).setImageResource(R.mipmap.chain_store_up)
                2
            } else {
                findViewById<ImageView>(R.id.ivChooseInvalidCount).setImageResource(R.mipmap.chain_store_home_down)
                1
            }
        }

        // Runs after typeSort and orderBy are updated, so the reload uses the new tab and
        // direction.
        onRefresh(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutChain))
        // Only the active tab's arrow stays visible.
        if (selected)
        {
            showViews(findViewById<ImageView>(R.id.ivChooseStoreCount))
            goneViews(findViewById<ImageView>(R.id.ivChooseInvalidCount))
        }
        else
        {
            showViews(findViewById<ImageView>(R.id.ivChooseInvalidCount))
            goneViews(findViewById<ImageView>(R.id.ivChooseStoreCount))
        }
    }

    private fun localDataSwitch(toItem: Boolean) {
        typeSort = if (toItem) 1 else 2
    }




}
