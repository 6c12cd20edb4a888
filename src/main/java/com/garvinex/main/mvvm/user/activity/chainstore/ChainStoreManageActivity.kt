/*
 * Shows a team's chain-store counts for one brand and month, loading them in two stages. First,
 * getTeamStore fetches the agent's summary. Its observer stores the result in teamStore and
 * requests getTeamStoreInfo for that agent, dateTimes and isGold. The second observer fills the
 * category counts, the added and reduced counts, and the list. Brand tabs, the gold/silver toggle
 * and the month picker each change brandId, isGold or dateTimes first and then rerun the first
 * stage, so the second stage reads the updated values.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.ChainSoreManageAdapter
import com.garvinex.main.mvvm.user.dialog.SelectYMDialog
import com.garvinex.main.mvvm.user.entity.GetTeamStore
import com.garvinex.main.mvvm.user.entity.GetTeamStoreInfo
import com.garvinex.main.mvvm.user.vm.ChainStoreManageVM
import com.garvinex.main.util.getMonth
import com.garvinex.main.util.getYear
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.jumpARouterPath
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.setCompoundDrawable
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class ChainStoreManageActivity : BaseViewModelActivity<ChainStoreManageVM>() {
    /**
     * Null or empty for the top-level view. When set, it is sent with getTeamStore and switches
     * the header and the title to the nested form.
     */
    @Autowired
    @JvmField
    var superAgentId: String? = null

    /**
     * Used only as a grey prefix, followed by a separator, in the nested title.
     */
    @Autowired
    @JvmField
    var superAgentName: String? = null
    /**
     * Last summary from getTeamStore. It stays null until the first response, so navigation extras
     * built before then fall back to null, 0 or false.
     */
    var teamStore: GetTeamStore? = null
    /**
     * Year and month joined by a hyphen. It is sent with getTeamStoreInfo and with the
     * added/reduced list, and it is the month picker's starting value.
     */
    private var dateTimes = getYear() + "-" + getMonth()
    /**
     * -1 means not chosen yet. The first summary with LARGE_LEVEL turns it into 1, and after that
     * selectGoldCategory flips it between 1 and 0. The value 1 picks blueZuan over pinkZuan for
     * the left count.
     */
    private var isGold = -1

    @Autowired
    @JvmField
    var brandId = Category.MZ.key
    override fun getModelClass(): Class<ChainStoreManageVM> {
        return ChainStoreManageVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_chain_store_manage
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // ARouter injection must run before the header is chosen and before the first request, because
        // brandId and superAgentId come from the route extras.
        ARouter.getInstance().inject(this)
        goneViews(multipleTitleBar)
        if (superAgentId.isNullOrEmpty()) {
            showViews(findViewById<LinearLayoutCompat>(R.id.layoutChainStoreSearchTitle))
            goneViews(findViewById<View?>(R.id.layoutChainStoreNextTitle))
        } else {
            goneViews(findViewById<LinearLayoutCompat>(R.id.layoutChainStoreSearchTitle))
            showViews(findViewById<View?>(R.id.layoutChainStoreNextTitle))
        }
    }

    override fun initEventAndData() {
        findViewById<TextView>(R.id.tvDate).text = String.format(getYear() + "年" + getMonth() + "月")
        findViewById<RecyclerView>(R.id.recyclerChainManager).layoutManager = LinearLayoutManager(this)
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getTeamStore(brandId, superAgentId)
    }

    override fun initObserver() {
        super.initObserver()
        // Runs on every summary, so each refetch recomputes the tab counts and visibility from
        // scratch.
        mViewModel.getTeamStore().observe(this) {
            findViewById<TextView>(R.id.tvStoreAll).text = (it.chainStoreTotal.toString())
            findViewById<CheckedTextView>(R.id.tvMzStoreCount).text = (it.chainStoreMz.toString())
            findViewById<CheckedTextView>(R.id.tvDjkStoreCount).text = (it.chainStoreDjk.toString())
            // A brand tab is shown only when the agent has that brand.
            if (it.isAgentMz) showViews(findViewById<LinearLayoutCompat>(R.id.layoutMz)) else goneViews(findViewById<LinearLayoutCompat>(R.id.layoutMz))
            if (it.isAgentDjk) showViews(findViewById<LinearLayoutCompat>(R.id.layoutDjk)) else goneViews(findViewById<LinearLayoutCompat>(R.id.layoutDjk))

            // Example: superAgentName "A", a non-empty superAgentId and agentName "B" give "A  |
            // B的连锁店铺", with the name and separator in 999999 grey and the rest in 666666. The
            // title view is written only when superAgentId is set, so the top-level view keeps the
            // layout's text.
            val chainTileName = SpanUtils()
            if (superAgentName.isNullOrEmpty().not()) {
                chainTileName.append(superAgentName.toString())
                        .setForegroundColor(getResourceColor(R.color.color_999999))
                chainTileName.append("  |  ").setForegroundColor(
                        getResourceColor(R.color.color_999999)
                )
            }
            if (superAgentId.isNullOrEmpty().not()) {
                chainTileName.append(it.agentName + "的连锁店铺")
                        .setForegroundColor(getResourceColor(R.color.color_666666))
                findViewById<TextView>(R.id.tvChainNameTitle).text = (chainTileName.create())
            }
            // The -1 check means only a summary arriving before any choice can set the default. A
            // later refetch keeps a value chosen with selectGoldCategory.
            if (it.agentLevel == Level.LARGE_LEVEL.key && isGold == -1) isGold = 1
            teamStore = it
            // Chained here because the request needs the agentId from this summary.
            mViewModel.getTeamStoreInfo(it.agentId, dateTimes, isGold)
        }
        mViewModel.getTeamStoreInfo().observe(this) {
            findViewById<RecyclerView>(R.id.recyclerChainManager).adapter = (adapter)
            adapter.emptyView = View.inflate(this, R.layout.view_empty_list, null)
            showStoreCategoryName(it)
            findViewById<TextView>(R.id.tvStoreAddCount).text = (it.newPerson)
            findViewById<TextView>(R.id.tvStoreLessenCount).text = (it.lessenPerson)
            adapter.setNewData(it.agentlist)
        }
        mViewModel.getChainStoreCard().observe(this) {
            // Shares the mini-program store page for the card id received.
            shareMiniProgram("pages/store/index?cardID=${it.cardId}")
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.ivLeftIcon, R.id.layoutChinStoreBack -> onBackPressed()
            R.id.tvLeftStoreCategory -> selectGoldCategory()
            R.id.layoutChainSearch -> jumpARouterPath("/user/storeSearch")
            // tabCheck runs first because it sets brandId, which the refetch then sends.
            R.id.layoutMz -> {
                tabCheck(findViewById<LinearLayoutCompat>(R.id.layoutMz))
                mViewModel.getTeamStore(brandId, superAgentId)
            }
            R.id.layoutDjk -> {
                tabCheck(findViewById<LinearLayoutCompat>(R.id.layoutDjk))
                mViewModel.getTeamStore(brandId, superAgentId)
            }

            R.id.ivLeftStoreNext -> {
                // Opens the next level for the current agent. It passes the category label, title
                // and count exactly as shown now, so they reflect the last info response.
                ARouter.getInstance().build("/user/chainStore")
                        .withString("agentId", teamStore?.agentId)
                        .withString("brandId", brandId)
                        .withInt("isGold", isGold)
                        .withInt("agentLevel", teamStore?.agentLevel ?: 0)
                        .withString("agentLevelName", findViewById<TextView>(R.id.tvLeftStoreCategory).text.toString())
                        .withString("agentNameIndex", findViewById<TextView>(R.id.tvChainNameTitle).text.toString())
                        .withString("chainStoreCount", findViewById<TextView>(R.id.tvLeftStoreCount).text.toString())
                        .navigation()
            }

            // The picked month replaces dateTimes before the refetch, which sends the agentId of
            // the last summary instead of superAgentId. The date label changes at once; the counts
            // change only when the responses arrive.
            R.id.tvChooseDate -> SelectYMDialog.newInstance(dateTimes)
                    .setListener(object : SelectYMDialog.OnYMPickListener {
                        override fun onYMPick(year: String, month: String) {
                            dateTimes = "$year-${month}"
                            findViewById<TextView>(R.id.tvDate).text = String.format(year + "年" + month + "月")
                            mViewModel.getTeamStore(brandId, teamStore?.agentId)
                        }

                    }).show(supportFragmentManager)

            // 1: added chain stores, 2: reduced chain stores
            R.id.iv04, R.id.newStoreLayout -> jumpNewOrLessList(1)

            R.id.iv05, R.id.lessStoreLayout -> jumpNewOrLessList(2)
        }
    }

    /**
     * The list gets the same agent, month and brand as this screen. Before the first summary it
     * gets false for both brand flags.
     */
    private fun jumpNewOrLessList(type: Int) {
        ARouter.getInstance().build("/user/newChainStore")
                .withString("agentId", teamStore?.agentId)
                .withInt("type", type)
                .withString("date", dateTimes)
                .withString("brandId", brandId)
                .withBoolean("isAgentMz", teamStore?.isAgentMz ?: false)
                .withBoolean("isAgentDjk", teamStore?.isAgentDjk ?: false)
                .navigation()
    }

    /**
     * Any value other than 1, including the initial -1, becomes 1. The icon changes at once. The
     * summary refetch then leads to a new info request with the new isGold, and its handler sets
     * the matching count.
     */
    private fun selectGoldCategory() {
        if (isGold == 1) {
            isGold = 0
            findViewById<TextView>(R.id.tvLeftStoreCategory).setCompoundDrawable(0, 0, R.mipmap.chain_store_silvery, 0)
        } else {
            isGold = 1
            findViewById<TextView>(R.id.tvLeftStoreCategory).setCompoundDrawable(0, 0, R.mipmap.chain_store_gold, 0)
        }
        mViewModel.getTeamStore(brandId, superAgentId)
    }

    /**
     * After showing the container, this returns early if teamStore is null, because the elvis
     * return binds before the comparison. Levels above PINK_LEVEL get the flagship label. Only
     * LARGE_LEVEL enables the toggle, choosing blueZuan when isGold is 1. Other such levels always
     * show pinkZuan with no icon. At PINK_LEVEL or below, only the right-hand category is set, to
     * a dash with a blank count.
     */
    private fun showStoreCategoryName(teamStoreInfo: GetTeamStoreInfo) {
        showViews(findViewById<LinearLayoutCompat>(R.id.shopRealContainer))
        if (teamStore?.agentLevel ?: return > Level.PINK_LEVEL.key) {
            findViewById<TextView>(R.id.tvLeftStoreCategory).text = ("旗舰店铺")
            if (teamStore?.agentLevel ?: return == Level.LARGE_LEVEL.key) {
                findViewById<TextView>(R.id.tvLeftStoreCategory).isEnabled = true
                if (isGold == 1) { // 蓝钻
                    findViewById<TextView>(R.id.tvLeftStoreCount).text = (teamStoreInfo.blueZuan)
                    findViewById<TextView>(R.id.tvLeftStoreCategory).setCompoundDrawable(0, 0, R.mipmap.chain_store_gold, 0)

                } else {
                    findViewById<TextView>(R.id.tvLeftStoreCount).text = (teamStoreInfo.pinkZuan)
                    findViewById<TextView>(R.id.tvLeftStoreCategory).setCompoundDrawable(0, 0, R.mipmap.chain_store_silvery, 0)
                }
            } else {
                findViewById<TextView>(R.id.tvLeftStoreCount).text = (teamStoreInfo.pinkZuan)
                findViewById<TextView>(R.id.tvLeftStoreCategory).isEnabled = false
                findViewById<TextView>(R.id.tvLeftStoreCategory).setCompoundDrawable(0, 0, 0, 0)
            }
        } else {
            findViewById<TextView>(R.id.tvRightStoreCategory).text = ("—")
            findViewById<TextView>(R.id.tvRightStoreCount).text = ""
        }
        goneViews(findViewById<TextView>(R.id.tv_super_v_count))
        // Rechecks the tab that matches brandId, which rewrites brandId to the same key and
        // refreshes the TOP5 header.
        tabCheck(findViewById<LinearLayoutCompat>(if (brandId == Category.MZ.key) R.id.layoutMz else R.id.layoutDjk))
    }

    /**
     * Compares by view identity. The MZ views are checked only for layoutMz; any other view checks
     * the DJK side and sets the DJK key.
     */
    private fun tabCheck(view: View) {
        findViewById<CheckedTextView>(R.id.tvMzName).isChecked = findViewById<LinearLayoutCompat>(R.id.layoutMz) == view
        findViewById<CheckedTextView>(R.id.tvMzStoreCount).isChecked = findViewById<LinearLayoutCompat>(R.id.layoutMz) == view
        findViewById<CheckedTextView>(R.id.tvDjkName).isChecked = findViewById<LinearLayoutCompat>(R.id.layoutDjk) == view
        findViewById<CheckedTextView>(R.id.tvDjkStoreCount).isChecked = findViewById<LinearLayoutCompat>(R.id.layoutDjk) == view
        findViewById<View>(R.id.line1).visibility = if (findViewById<LinearLayoutCompat>(R.id.layoutMz) == view) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.line2).visibility = if (findViewById<LinearLayoutCompat>(R.id.layoutDjk) == view) View.VISIBLE else View.INVISIBLE
        brandId = if (findViewById<LinearLayoutCompat>(R.id.layoutMz) == view) {
            findViewById<TextView>(R.id.tvBrandNameTop).text = Category.MZ.value + "连锁店铺排行榜TOP5"
            Category.MZ.key
        } else {
            findViewById<TextView>(R.id.tvBrandNameTop).text = Category.DJK.value + "连锁店铺排行榜TOP5"
            Category.DJK.key
        }
    }

    /**
     * Lazy, so it is built on first access in the info observer. The Boolean isGold > -1 is fixed
     * from isGold at that moment, and later toggles do not change the value passed in.
     */
    private val adapter: ChainSoreManageAdapter by lazy {
        ChainSoreManageAdapter(isGold > -1, supportFragmentManager, ChainStoreManageAdapterListener(this))
    }

}
