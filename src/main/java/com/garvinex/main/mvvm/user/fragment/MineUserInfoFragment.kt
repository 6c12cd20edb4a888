/*
 * Shows a user's personal-center page for one brand at a time, chosen by the rb_brand radio group,
 * and redraws it from four LiveData streams in MineVM. Each onResume resets the month to the
 * current one and asks the view model for home info and the account balance. The home-info
 * observer caches agents, re-posts any balance already held and then requests the month's target
 * figures. Agents and banners are kept in fields so a brand switch can redraw the level, banner
 * and target block without fetching them again, while a fresh balance is still requested. The
 * level code found for the current brand decides which sections, tools and info tiles appear.
 */
package com.garvinex.main.mvvm.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.user.activity.ChainShopkeeperOrderRecordActivity
import com.garvinex.main.mvvm.user.activity.bond.BondCancellationActivity
import com.garvinex.main.mvvm.user.activity.bond.BondChangeActivity
import com.garvinex.main.mvvm.user.brick.MineInfoAdapter
import com.garvinex.main.mvvm.user.brick.ToolsAdapter
import com.garvinex.main.mvvm.user.dialog.SelectYMDialog
import com.garvinex.main.mvvm.user.entity.AgentsData
import com.garvinex.main.mvvm.user.entity.Banner
import com.garvinex.main.mvvm.user.entity.MineInfoEntity
import com.garvinex.main.mvvm.user.entity.Tools
import com.garvinex.main.mvvm.user.vm.MineVM
import com.garvinex.main.util.getMonth
import com.garvinex.main.util.getRequestOptions
import com.garvinex.main.util.getYear
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.isFirstClick
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.showViews
import kotlinx.android.synthetic.main.fragment_mine_userinfo.*

@Suppress("UNCHECKED_CAST")
class MineUserInfoFragment : BaseViewModelFragment<MineVM>(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {

    // Agent list from the last home-info response. Each entry is matched against brandTypeId, and
    // while the list is null or has no match the level falls back to Level.NEW_LEVEL.key.
    private var agents: ArrayList<AgentsData>? = null
    // Banners from the last banner response, kept so setBanners can pick the current brand's image
    // again after a brand switch.
    private var banners: List<Banner>? = null

    // Both counts are copied from each balance update so the shop-row clicks can pass them to
    // ChainShopkeeperOrderRecordActivity.
    private var notOrderSub: Int = 0 //未完成考核的店铺数量
    private var willBeCancelled: Int = 0 //即将被取消的店铺数量

    // Period whose target figures are shown. It is reset to the current year and month on resume
    // and on brand change, and replaced by the dialog pick in onClick.
    private var currentYear = getYear()
    private var currentMonth = getMonth()

    private val toolsAdapter by lazy {
        ToolsAdapter()
    }
    private val infoAdapter by lazy {
        MineInfoAdapter()
    }
    // Selected brand as a String key. It filters agents and banners, is compared with
    // Banner.brandId as text, and is sent with every balance and target request.
    private var brandTypeId = Category.MZ.key

    override fun getModelClass() = MineVM::class.java

    override fun getLayoutId() = R.layout.fragment_mine_userinfo

    // Wires the click targets to onClick and the brand group to onCheckedChanged, then sets up the
    // grids before the observers, so the adapters are already on their RecyclerViews when the
    // first data arrives.
    override fun initEventAndData() {

        rg_brand.setOnCheckedChangeListener(this)
        tv_calendar.setOnClickListener(this)
        //查看订单列表
        deal_order_tv.setOnClickListener(this)
        //点击 看详情
        shopkeeper_layout1.setOnClickListener(this)
        shopkeeper_layout2.setOnClickListener(this)
        //展开收起任务详情
        tv_calendar_open.setOnClickListener(this)

        //点击保证金详情
        shopkeeper_tv3.setOnClickListener(this)
        //点击取消
        tvBondCancellation.setOnClickListener(this)
        //保证金进度
        tvBondProgress.setOnClickListener(this)
        layoutApplyChange.setOnClickListener(this)

        initRecycler()
        startObserver()
    }

    private fun initRecycler() {
        // Tools show four per row; the info grid below uses two.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = toolsAdapter
        // Clicks are ignored unless isFirstClick() returns true. The item id goes to the view
        // model together with the context and childFragmentManager.
        toolsAdapter.setOnItemClickListener { adapter, _, position ->
            if (isFirstClick()) {
                (adapter.data[position] as Tools).run {
                    mViewModel.onClickToolsItem(id, mContext, childFragmentManager)
                }
            }
        }
        infoRecycler.layoutManager = GridLayoutManager(context, 2)
        infoRecycler.adapter = infoAdapter
        infoAdapter.setOnItemClickListener { adapter, _, position ->
            if (isFirstClick()) {
                (adapter.data[position] as MineInfoEntity).run {
                    // Info clicks also carry the current brand, so the view model acts on the
                    // brand being shown.
                    mViewModel.onClickInfoItem(id, mContext, brandTypeId)
                }
            }
        }
    }

    private fun startObserver() = mViewModel.run {
        // Agents must be stored before setAgentData and setShowAndHide run, since both read the
        // field for the current brand.
        mineBasicData.observe(this@MineUserInfoFragment) {
            //品牌数据列表
            agents = it.agentList
            setAgentData()
            setShowAndHide()
            // a balance that came first was laid out without the level: lay it out again
            userAccountBalanceLV.value?.let { balance -> userAccountBalanceLV.value = balance }
            // The period here is the one requestData has just reset, so a resume reloads the
            // current month.
            getTargetFinish(brandTypeId, "${currentYear}-${currentMonth}", false)
        }
        targetFinishLV.observe(this@MineUserInfoFragment) {
            //设置 本月目标/已完成
            tv_target_amount.text = it.targetMoney.priceFormat2()
            tv_completed_amount.text = it.completedMoney.priceFormat2()
            //设置 专属奖励详情
            exclusive_rewards_tv.text = SpanUtils()
                .append("*").setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .append("5种专属奖励，已完成3种 ")
                .append("点击查看 >").setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .create()

            // Only the pink level sees the income block. Any other level, including the NEW_LEVEL
            // fallback, hides it and its divider.
            if (levelCode() == Level.PINK_LEVEL.key) {
                visibleView(shopkeeper_income, line11)
                tvSettledDate.text = "开启${Level.PINK_LEVEL.value}时间：${it.settledDate}"
                tvUnValidMoney.text = it.unValidMoney.priceFormat2()
                tvValidMoney.text = it.validMoney.priceFormat2()
                tvTaskNum.text = SpanUtils()
                    .append("任务：")
                    .append("${it.taskNum}个").setForegroundColor(getResourceColor(R.color.color_FF98A0))
                    .append("采购订单").create()

            } else {
                //不显示 本月收入
                goneView(shopkeeper_income, line11)
            }
        }
        // Tools and info tiles are rebuilt from the balance and the current level. A balance that
        // arrives before the agents gets the fallback level until the home-info observer re-posts
        // it.
        userAccountBalanceLV.observe(this@MineUserInfoFragment) { data ->
            toolsAdapter.setNewData(mViewModel.getTools(data.isShowAuth, levelCode(), data))
            infoAdapter.setNewData(mViewModel.getInfo(levelCode(), data))

            if (data.isApplyChange) {
                showViews(layoutApplyChange)
            } else {
                goneViews(layoutApplyChange)
            }

            // Inside the bond block, the cancel and progress buttons depend on isAllow and isapply
            // separately. Without isShowEarnest the whole block and the tip text are hidden.
            if (data.isShowEarnest) {
                showViews(shopkeeper_layout3, line13)
                shopkeeper_tv3.text = SpanUtils().append("您有")
                    .append("${data.bondMoney.priceFormat2()}元").setForegroundColor(getResourceColor(R.color.color_FF98A0)).setFontSize(14, true)
                    .append("保证金")
                    .create()
                if (data.isAllow) {
                    showViews(tvBondCancellation)
                } else {
                    goneViews(tvBondCancellation)
                }
                if (data.isapply) {
                    showViews(tvBondProgress)
                } else {
                    goneViews(tvBondProgress)
                }
            } else {
                goneView(
                    shopkeeper_layout3,
                    line13,
                    tv_tips
                )
            }

            // Pending orders are shown only for the blue level.
            if (levelCode() == Level.BLUE_LEVEL.key) {
                showViews(deal_order_layout, deal_order_line)
                deal_order_count_tv.text = SpanUtils().append("您当前有").append("${data.pendingOrder}个")
                    .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                    .setFontSize(14, true).append("订单需处理").create()
            } else {
                goneView(deal_order_layout, deal_order_line)
            }

            // Counts are stored before any visibility check, so a later click uses the latest
            // values even when the rows are hidden.
            notOrderSub = data.notOrderSub
            willBeCancelled = data.willBeCancelled

            // Both counts at or below zero hide the two shop rows and their divider; a positive
            // count shows them again.
            if (data.notOrderSub <= 0 && data.willBeCancelled <= 0) {
                goneView(shopkeeper_layout1, shopkeeper_layout2, line12)
            } else {
                visibleView(shopkeeper_layout1, shopkeeper_layout2, line12)
                //线条一直存在
                visibleView(line11)

                // A count of zero or below leaves that row's text as it was, while the row stays
                // visible.
                if (data.notOrderSub > 0) {
                    shopkeeper_tv1.text = SpanUtils().append("您有")
                        .append("${data.notOrderSub}家").setForegroundColor(getResourceColor(R.color.color_FF98A0)).setFontSize(14, true)
                        .append("店铺未完成考核")
                        .create()
                }

                if (data.willBeCancelled > 0) {
                    shopkeeper_tv2.text = SpanUtils().append("您有")
                        .append("${data.willBeCancelled}家").setForegroundColor(getResourceColor(R.color.color_FF98A0)).setFontSize(14, true)
                        .append("店铺即将被取消 ")
                        .create()
                }

            }

            // Runs last and overrides the divider, which shows only when both counts are positive.
            // For example, notOrderSub 3 and willBeCancelled 0 shows both rows above but hides
            // line12 here.
            line12.visibility = if (data.notOrderSub > 0 && data.willBeCancelled > 0) View.VISIBLE else View.GONE
        }
        // Banners are stored before drawing so a later brand switch can reuse them.
        personalCenterBannerLV.observe(this@MineUserInfoFragment) {
            //广告图
            banners = it.banner
            setBanners()
        }
    }

    override fun onResume() {
        super.onResume()
        requestData()
    }

    // The month reset and both requests run on every resume. The target figures follow from the
    // home-info observer rather than being requested here.
    private fun requestData() {
        //重置搜索日期
        currentYear = getYear()
        currentMonth = getMonth()
        tv_calendar.text = "${currentMonth}月目标完成情况"
        mViewModel.run {
            getMyHomeInfo()
            getUserBalance(brandTypeId, false)
        }
    }

    /**
     * 设置当前品牌的广告图
     */
    private fun setBanners() {
        // Every banner whose brandId text equals brandTypeId is loaded into the same view, so with
        // several matches the last one wins. With no match the view keeps its previous image.
        banners?.forEach {
            if (it.brandId.toString() == brandTypeId) {
                Glide.with(this)
                    .load(it.newImgurl)
                    .apply(getRequestOptions(6f))
                    .into(iv_new_activity)
                iv_new_activity.setOnClickListener {
                }
            }
        }
    }

    // Writes the level and user names for the current brand. currentIdentity is hidden for the
    // green level, with levelCode compared as text against the key.
    private fun setAgentData() {
        agents?.forEach {
            if (it.brandTypeId == brandTypeId) {
                tv_levelName.text = it.levelName
                tv_maxUserName.text = it.maxUserName
                if (it.levelCode == Level.GREEN_LEVEL.key.toString()) {
                    goneViews(currentIdentity)
                } else {
                    showViews(currentIdentity)
                }
            }
        }
    }

    // Ids other than the two brand buttons leave brandTypeId unchanged, but the rest of the method
    // still runs.
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_brand_mz -> brandTypeId = Category.MZ.key
            R.id.rb_brand_djk -> brandTypeId = Category.DJK.key
        }

        // The shared brand is updated and broadcast before the redraw, so screens listening on
        // refreshMineOpenData follow the same choice.
        MDConfig.CURRENT_BRAND_TYPE = brandTypeId
        LiveEventBus.get("refreshMineOpenData", String::class.java).post(brandTypeId) //通知 我的开仓 模块

        setShowAndHide()
        resetSearchDate()
        setAgentData()
        //重置广告图
        setBanners()
        // The balance is fetched again because its content depends on the brand. Agents and
        // banners are reused from the cache.
        mViewModel.getUserBalance(brandTypeId, true)
    }

    private fun setShowAndHide() {
        // The target block is shown only when isNewbie() is true.
        target_task_layout.visibility = if (isNewbie()) View.VISIBLE else View.GONE
    }

    // True when the current brand's level code is greater than GREEN_LEVEL's key. A missing agent
    // gives NEW_LEVEL's key, and a levelCode that is not numeric makes toInt throw.
    private fun isNewbie(): Boolean {
        val code = agents?.filter {
            it.brandTypeId == brandTypeId
        }?.firstOrNull()?.levelCode?.toInt() ?: Level.NEW_LEVEL.key
        return code > Level.GREEN_LEVEL.key
    }

    // Same lookup as isNewbie, but it returns the code itself: that of the first agent of the
    // current brand, or NEW_LEVEL's key when agents is null or nothing matches.
    private fun levelCode(): Int {
        return agents?.filter {
            it.brandTypeId == brandTypeId
        }?.firstOrNull()?.levelCode?.toInt() ?: Level.NEW_LEVEL.key
    }

    // Unlike requestData, this requests the target figures directly, and only when the target
    // block is visible.
    private fun resetSearchDate() {
        //重置搜索日期
        currentYear = getYear()
        currentMonth = getMonth()
        tv_calendar.text = "${currentMonth}月目标完成情况"
        if (isNewbie()) {
            mViewModel.getTargetFinish(brandTypeId, "${currentYear}-${currentMonth}")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.deal_order_tv -> {
                OrderListActivity.start(mContext)
            }
            R.id.tv_calendar -> {
                // The dialog opens on the period now shown. A pick stores the year as given,
                // passes the month through getMonth, relabels the header and reloads that period's
                // targets.
                SelectYMDialog.newInstance("${currentYear}-${currentMonth}").let {
                    it.setListener(object : SelectYMDialog.OnYMPickListener {
                        override fun onYMPick(year: String, month: String) {
                            currentYear = year
                            currentMonth = getMonth(month.toInt())
                            tv_calendar.text = "${currentMonth}月目标完成情况"
                            mViewModel.getTargetFinish(brandTypeId, "${currentYear}-${currentMonth}")
                        }
                    })
                }.show(parentFragmentManager)
            }
            R.id.shopkeeper_layout1 -> {
                // Both shop rows open the same screen with both counts. Only the last argument
                // differs: 2 for this row and 1 for the other.
                ChainShopkeeperOrderRecordActivity.start(mContext, notOrderSub, willBeCancelled, 2)
            }
            R.id.shopkeeper_layout2 -> {
                ChainShopkeeperOrderRecordActivity.start(mContext, notOrderSub, willBeCancelled, 1)
            }
            // Progress and cancellation open the same screen for the current brand, told apart by
            // the last argument, 2 or 1.
            R.id.tvBondProgress -> {
                    BondCancellationActivity.start(mContext,brandTypeId,2)
            }
            R.id.tvBondCancellation -> {
                BondCancellationActivity.start(mContext,brandTypeId,1)
            }
            R.id.shopkeeper_tv3 -> {
                // Tapping the bond text toggles the tip beneath it.
                if (tv_tips.visibility == View.VISIBLE) {
                    tv_tips.visibility = View.GONE
                } else {
                    tv_tips.visibility = View.VISIBLE
                }
            }
            R.id.tv_calendar_open -> {
                //展开
                layout_task_detail.run {
                    // The icon follows the panel: the closed icon when it collapses and the open
                    // icon when it expands.
                    if (visibility == View.VISIBLE) {
                        visibility = View.GONE
                        tv_calendar_open.setImageResource(R.mipmap.reg_yj_close)
                    } else {
                        visibility = View.VISIBLE
                        tv_calendar_open.setImageResource(R.mipmap.reg_yj_open)
                    }
                }
            }
            R.id.layoutApplyChange -> {
                BondChangeActivity.start(mContext,brandTypeId)
            }
        }
    }

    companion object {

        /**
         * Stores type in the arguments under the key "type"; the page content itself follows
         * brandTypeId.
         */
        fun newInstance(type: Int): MineUserInfoFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = MineUserInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
