/*
 * Builds the tools home page as one multi-type list fed by ToolsViewModel.dataLV. Each entity
 * class is registered with its own item manager, and title rows route to a section activity by a
 * numeric code. Data is requested on start, on a swipe refresh and whenever a "refreshHomeData"
 * event arrives on LiveEventBus. Every delivery of dataLV, empty or not, ends the loading
 * indicator and the refresh spinner.
 */
package com.garvinex.main.mvvm.tools.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.GoodsReportListActivity
import com.garvinex.main.mvvm.tools.activity.MDUniversityActivity
import com.garvinex.main.mvvm.tools.activity.MarketingToolsActivity
import com.garvinex.main.mvvm.tools.activity.MaterialToolsActivity
import com.garvinex.main.mvvm.tools.activity.QuesAndAnswerListActivity
import com.garvinex.main.mvvm.tools.activity.ToolSearchActivity
import com.garvinex.main.mvvm.tools.brick.BannerItemManager
import com.garvinex.main.mvvm.tools.brick.DivideLineItemManager
import com.garvinex.main.mvvm.tools.brick.FunctionItemManager
import com.garvinex.main.mvvm.tools.brick.GoodsItemManager
import com.garvinex.main.mvvm.tools.brick.MaterialToolItemManager
import com.garvinex.main.mvvm.tools.brick.MdUniversityItemManager
import com.garvinex.main.mvvm.tools.brick.TitleItemManager
import com.garvinex.main.mvvm.tools.brick.ToolsEssayItemManager
import com.garvinex.main.mvvm.tools.entity.BannerBrick
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.main.mvvm.tools.entity.Function
import com.garvinex.main.mvvm.tools.entity.GoodsReport
import com.garvinex.main.mvvm.tools.entity.MaterialTools
import com.garvinex.main.mvvm.tools.entity.MdUniversity
import com.garvinex.main.mvvm.tools.entity.Title
import com.garvinex.main.mvvm.tools.entity.ToolsEssay
import com.garvinex.main.mvvm.tools.vm.ToolsViewModel
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.NetUtils
import com.garvinex.mvvmlib.utils.setPaddingSmart

/**
 * Description:工具首页
 */
class ToolsFragment : BaseViewModelFragment<ToolsViewModel>() {

    private val adapter by lazy {
        object : MultipleViewAdapter() {
            override fun getEmptyLayoutId() = R.layout.item_empty
        }
    }

    override fun getModelClass(): Class<ToolsViewModel> = ToolsViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_tools

    override fun initEventAndData() {
        // initView registers the item types and the refresh triggers before the first request, so
        // the list can bind whatever the request delivers.
        initView()
        requestData()
        setPaddingSmart(mContext, requireView().findViewById<ConstraintLayout>(R.id.layout_top))
    }

    override fun initObserver() {
        mViewModel.dataLV.observe(this) {
            // An empty result keeps the rows already shown instead of clearing them.
            if (it.isNotEmpty()) {
                adapter.setAllData(it)
            }
            // Loading and the spinner are cleared on every delivery; in this class, this observer
            // is the only place that stops them.
            hideLoading()
            requireView().findViewById<SwipeRefreshLayout>(R.id.toolRefresh).isRefreshing = false
        }
    }

    private fun initView() {
        requireView().findViewById<View>(R.id.searchBtn).background = getCornerDrawable(15f,
            R.color.color_F2F2F2)
        requireView().findViewById<View>(R.id.searchBtn).setOnClickListener {
            ToolSearchActivity.start(mContext,1)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.toolRefresh)
            .setOnRefreshListener { mViewModel.getData() }
        adapter.initRecyclerView(requireView().findViewById(R.id.recyclerView))
        registerClass()
        // Observed with this fragment as lifecycle owner. The event payload is ignored; each event
        // only triggers requestData.
        LiveEventBus.get("refreshHomeData", String::class.java).observe(this) {
            requestData()
        }
    }

    private fun registerClass() {
        adapter.register(BannerBrick::class.java, BannerItemManager())
        adapter.register(DivideLine::class.java, DivideLineItemManager())
        adapter.register(Function::class.java, FunctionItemManager())
        adapter.register(MdUniversity::class.java, MdUniversityItemManager())
        adapter.register(Title::class.java, TitleItemManager {
            // Codes 1 to 5 each open one section list, and any other code does nothing because the
            // when has no else branch.
            when (it) {
                1 -> {//MD大学
                    startActivity(MDUniversityActivity::class.java)
                }
                2 -> {//QA
                    startActivity(QuesAndAnswerListActivity::class.java)
                }
                3 -> {//营销工具
                    startActivity(MarketingToolsActivity::class.java)
                }
                4 -> {//素材工具
                    startActivity(MaterialToolsActivity::class.java)
                }
                5 -> {//商品报告
                    startActivity(GoodsReportListActivity::class.java)
                }
            }
        })
        // ToolsEssay is the only type registered with extra arguments, 1, 2 and 3, which are
        // passed on to MultipleViewAdapter.register.
        adapter.register(ToolsEssay::class.java, ToolsEssayItemManager(), 1, 2, 3)
        adapter.register(MaterialTools::class.java, MaterialToolItemManager())
        adapter.register(GoodsReport::class.java, GoodsItemManager())
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // When offline, nothing is requested and no loading is shown, so the current rows stay as
        // they are.
        if (!NetUtils.isConnected(mContext)) return
        showLoading()
        mViewModel.getData()
    }
}
