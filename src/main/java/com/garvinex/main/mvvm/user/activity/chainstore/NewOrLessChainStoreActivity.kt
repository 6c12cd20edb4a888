/*
 * Shows a paged list of chain stores for one agent and one year-month, either newly added (type 1)
 * or lapsed (any other type), split into two category tabs. Intent values are injected in
 * initTitleBar, and initEventAndData and requestService read them. requestService passes agentId,
 * date, type, the current category and the page to ChainStoreVM. The observer on newOrLessListLV
 * then refreshes the counts and either replaces or extends the adapter's list. Tab switches and
 * month picks reset pageIndex to 1 and re-enable load-more before they request again.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.NewOrLessStoreAdapter
import com.garvinex.main.mvvm.user.dialog.SelectYMDialog
import com.garvinex.main.mvvm.user.entity.NewOrLessAgent
import com.garvinex.main.mvvm.user.vm.ChainStoreVM
import com.garvinex.main.util.getMonth
import com.garvinex.main.util.getYear
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_new_chain_store.*

class NewOrLessChainStoreActivity : BaseViewModelActivity<ChainStoreVM>() {


    /**
     * 当前品类，由 brandId 传入
     */
    @JvmField
    var currentCategory: String = Category.MZ.key

    /**
     * 日期（年-月）
     */
    @JvmField
    var date: String = "${getYear()}-${getMonth()}"

    /**
     * 代理商id
     */
    @JvmField
    var agentId: String = "1000030"

    /**
     * 1为新增，其他为失效
     */
    @JvmField
    var type: Int = 1

    @JvmField
    var isAgentMz = false

    @JvmField
    var isAgentDjk = false


    private var currentCategoryLevel = MDConfig.MZ_IDENTITY_LEVEL

    // Pages are 1-based, and the observer treats page 1 as a fresh list that replaces the adapter
    // data.
    private var pageIndex: Int = 1
    private var pageSize = 10
    private val adapter by lazy {
        NewOrLessStoreAdapter()
    }


    override fun getModelClass(): Class<ChainStoreVM> = ChainStoreVM::class.java

    override fun getLayout(): Int = R.layout.activity_new_chain_store

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // Injection has to run before the title text below, because that text reads type.
        ARouter.getInstance().inject(this)
        multipleTitleBar.apply {
            setCenterText(if (type == 1) "当月新增连锁店铺" else "已失效店铺").setRightIcon(R.mipmap.ic_menu_more)
                .setRightIconVisible(true).setLineVisible(false)
                .setOnViewClickListener { clickView->
                    when (clickView.id) {
                        R.id.left_icon -> {
                            finish()
                        }
                        R.id.right_icon -> {
                            NavigationDialog().show(supportFragmentManager)
                        }
                    }
                }
        }
    }

    override fun initEventAndData() {
        tv_date.text = date

        // With isAgentMz false and brandId equal to the DJK key, tabCheck runs twice and
        // initRequest runs once, so three requests go out at startup.
        if (!isAgentMz) {
            goneViews(layout_mz, line)
            tabCheck(layout_djk)
        }

        if (currentCategory == Category.DJK.key) {
            tabCheck(layout_djk)
        }

        // This check runs after any tabCheck, so an agent with neither flag gets both tabs hidden
        // while the DJK category stays selected.
        if (!isAgentDjk) {
            goneViews(layout_djk, line)
        }

        initView()
        initRequest()
    }


    /**
     * 模块切换
     */
    private fun tabCheck(view: View) {
        // Both the name and the count of the chosen tab are marked checked, and both views of the
        // other tab are unchecked.
        tv_mz_name.isChecked = layout_mz == view
        tv_mz_number.isChecked = layout_mz == view
        tv_djk_name.isChecked = layout_djk == view
        tv_djk_number.isChecked = layout_djk == view

        line1.visibility = if (layout_mz == view) View.VISIBLE else View.INVISIBLE
        line2.visibility = if (layout_djk == view) View.VISIBLE else View.INVISIBLE

        // Any view other than layout_mz selects the DJK category.
        if (layout_mz == view) {
            currentCategory = Category.MZ.key
            currentCategoryLevel = MDConfig.MZ_IDENTITY_LEVEL
        } else {
            currentCategory = Category.DJK.key
            currentCategoryLevel = MDConfig.DJK_IDENTITY_LEVEL
        }
        pageIndex = 1
        // This clears the no-more-data state that the observer sets when a later page comes back
        // empty.
        refreshLayout.setNoMoreData(false)
        requestService()
    }

    override fun initObserver() {
        mViewModel.newOrLessListLV.observe(this) {
            tv_mz_number.text = it.chainStoreMz.toString()
            tv_djk_number.text = it.chainStoreDjk.toString()
            numberTv.text = it.chainStoreTotal.toString()
            // Each response overwrites all three counts, whatever page it answers.
            if (pageIndex == 1) {
                adapter.setNewData(it.nllist)
            } else {
                // An empty later page ends load-more but leaves pageIndex at the empty page's
                // number.
                if (it.nllist == null || it.nllist.isEmpty()) {
                    //没有更多数据了
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(it.nllist)
                }
            }
        }
    }


    override fun initRequest() {
        super.initRequest()
        requestService()
    }

    /**
     * 请求数据列表
     */
    fun requestService() {
        // toInt throws unless the category string is a decimal integer, and that covers a
        // non-numeric brandId extra.
        mViewModel.chainStoreNewOrLess(agentId, date, type, currentCategory.toInt(), pageIndex, pageSize)
    }

    private fun initView() {

        if (type == 1) {
            tv_mz_name.text = "美妆连锁店铺新增"
            tv_djk_name.text = "大健康连锁店铺新增"
            newOrLessTitleTv.text = "新增连锁店铺"
        } else {
            tv_mz_name.text = "美妆连锁店铺失效"
            tv_djk_name.text = "大健康连锁店铺失效"
            newOrLessTitleTv.text = "已失效连锁店铺"
        }


        refreshLayout.apply {
            setEnableLoadMore(true)
            setEnableRefresh(false)
            setOnLoadMoreListener {
                // The footer closes after 500 ms whether or not the response has arrived. The page
                // number then rises, so a first scroll to the end requests page 2.
                it.finishLoadMore(500)
                pageIndex += 1
                requestService()
            }
        }

        adapter.setEmptyView(View.inflate(mContext, R.layout.view_empty_list, null))

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as NewOrLessAgent
            //跳转（门店详情）
            val curAgentId = item.agentId.toString()

            // Opens the store-detail route with the tapped row's agentId, not the agentId of this
            // screen.
            ARouter.getInstance().build("/user/storeDetail").withString("agentId", curAgentId).navigation()
        }

    }


    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.layout_mz -> tabCheck(layout_mz)
            R.id.layout_djk -> tabCheck(layout_djk)
            R.id.tv_date -> {
                // date must contain "-" followed by a numeric month, or the split index or toInt
                // throws.
                SelectYMDialog.newInstance("${date.split("-")[0]}-${getMonth(date.split("-")[1].toInt())}")
                    .setListener(object :
                        SelectYMDialog.OnYMPickListener {
                        override fun onYMPick(year: String, month: String) {
                            date = "$year-$month"
                            // Like a tab switch, picking a month restarts paging and re-arms
                            // load-more.
                            pageIndex = 1
                            refreshLayout.setNoMoreData(false)
                            // The label shows the year and month with 年 and 月, while date stores
                            // them joined by "-".
                            tv_date.text = String.format("${year}年${month}月")
                            requestService()
                        }
                    }).show(supportFragmentManager)
            }
        }
    }
}
