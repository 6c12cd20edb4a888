/*
 * Shows a summary of estimated chain order amounts and a paged list of rows for one brand over a
 * date range, split into a shop tab and a personal tab. The start method passes a yyyy-MM month, a
 * brand key and a type; initEventAndData turns the month into first and last days, picks a tab,
 * and has initRequest fetch the summary. Changing the tab, brand or date resets currentPage to 1
 * and calls requestData, which asks the view model for team or personal rows depending on type,
 * while load-more raises the page. Both list observers replace the adapter data on page 1 and
 * append otherwise, so currentPage must be set before each request is made.
 */
package com.garvinex.main.mvvm.user.activity.achievement

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.AchieveOrderAmountAdapter
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.main.mvvm.user.vm.AchieveVM
import com.garvinex.main.util.getFirstDayOfMonth
import com.garvinex.main.util.getLastDayOfMonth
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_achieve_order_amount.*

/**
 * desc   :预估连锁订货金额
 */
class AchieveOrderAmountActivity : BaseViewModelActivity<AchieveVM>(), OnLoadMoreListener {

    // A value of 1 makes the next list that arrives replace the adapter content; any higher page
    // appends to it.
    private var currentPage = 1

    // These bounds go into every view model call and the search screen; initEventAndData
    // overwrites them from the intent month, and the date dialog overwrites them later.
    private var startDateStr = "2019-12"
    private var endDateStr = "2019-12"

    private var brandId = Category.MZ.key

    // 1 selects the shop tab and team list requests, and 2 selects the personal tab and personal
    // list requests; tabCheck resets this from the selected tab view.
    private var type = 1

    private val adapter: AchieveOrderAmountAdapter by lazy { AchieveOrderAmountAdapter(supportFragmentManager) }

    companion object {
        /**
         * date yyyy-MM
         */
        fun start(context: Context, date: String, brandId: String, type: Int = 0) {
            // The default type of 0 opens the personal tab, because only 1 selects the shop tab in
            // initEventAndData.
            val intent = Intent()
            intent.setClass(context, AchieveOrderAmountActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("brandId", brandId)
            intent.putExtra("date", date)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<AchieveVM> = AchieveVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The search icon's visibility is set once from type as it is when the bar is built, so
        // later tab switches do not show or hide it.
        multipleTitleBar.setCenterText("预估连锁订货金额")
            .setRightIcon(R.mipmap.ic_menu_more).setCenterIcon(R.mipmap.order_list_search)
            .setRightIconVisible(true).setCenterIconVisible(type == 1)
            .setOnViewClickListener { view: View ->
                when (view.id) {
                    R.id.left_icon -> finish()
                    R.id.right_icon -> NavigationDialog().show(supportFragmentManager)
                    // The search screen gets the brand and range current at tap time.
                    R.id.center_icon -> AchieveSearchActivity.start(this, brandId, startDateStr, endDateStr)
                }
            }
    }

    override fun getLayout(): Int = R.layout.activity_achieve_order_amount

    override fun initEventAndData() {
        predict_refreshLayout.setOnLoadMoreListener(this)
        // Only load-more is enabled; the first page comes from tabCheck rather than a
        // pull-to-refresh.
        predict_refreshLayout.setEnableRefresh(false)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(View.inflate(this, R.layout.view_empty_list, null))
        recyclerView.adapter = adapter

        // 按传入的年月取该月第一天和最后一天
        val date = intent.getStringExtra("date") ?: ""
        // For example, "2019-12" splits into "2019" and "12", which are passed as year and month;
        // a string without "-" has no second element for arr[1].
        val arr = date.split("-")
        startDateStr = getFirstDayOfMonth(arr[0], arr[1])
        endDateStr = getLastDayOfMonth(arr[0], arr[1])

        type = intent.getIntExtra("type", 0)
        brandId = intent.getStringExtra("brandId") ?: Category.MZ.key

        tv_date.text = String.format("$startDateStr ~ $endDateStr")

        // tabCheck sets currentPage to 1 and makes the first list request, so list loading starts
        // here, while initRequest below fetches only the summary. An intent type of 1 keeps type
        // at 1, and any other value ends up as 2.
        tabCheck(if (type == 1) layout_shop else layout_personal)

        // Any brand key other than MZ's shows the DJK name.
        brand_name.text = if (brandId == Category.MZ.key) Category.MZ.value else Category.DJK.value
        // If either brand's identity level equals the new level, the brand selector is disabled
        // and its compound drawables are removed, so the brand dialog cannot be opened.
        if (MDConfig.MZ_IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
            brand_name.isEnabled = false
            brand_name.setCompoundDrawables(null, null, null, null)
        }
        if (MDConfig.DJK_IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
            brand_name.isEnabled = false
            brand_name.setCompoundDrawables(null, null, null, null)
        }
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getTeamStatistics(brandId, startDateStr, endDateStr)
    }

    override fun initObserver() {
        mViewModel.teamStatistics.observe(this, Observer {
            when (it) {
                // A null value leaves the header showing the earlier values.
                null -> {
                }
                else -> {
                    tv_price.text = SpanUtils()
                        .append("¥").setFontSize(16, true)
                        .append(it.totalPerf)
                        .create()

                    order_count.text = String.format("订单数：${it.orderCount}")
                    order_value.text = String.format("产品参数值：${it.orderValue}")
                    tv_personal_price.text = SpanUtils()
                        .append("¥").setFontSize(12, true)
                        .append(it.personalPerf)
                        .create()

                    tv_shop_price.text = SpanUtils()
                        .append("¥").setFontSize(12, true)
                        .append(it.subPerf)
                        .create()

                    tv_shop.text = it.subLevelName
                }
            }
        })

        // Team and personal rows share one adapter, so whichever response arrives last decides
        // what is shown.
        mViewModel.teamList.observe(this, Observer {
            when (currentPage) {
                1 -> {
                    adapter.setNewData(it)
                }
                else -> {
                    adapter.addData(it)
                }
            }
        })

        mViewModel.personalList.observe(this, Observer {
            when (currentPage) {
                1 -> {
                    adapter.setNewData(it)
                }
                else -> {
                    adapter.addData(it)
                }
            }
        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.layout_personal -> tabCheck(layout_personal)
            R.id.layout_shop -> tabCheck(layout_shop)
            R.id.brand_name -> showChoiceDialog()
            R.id.tv_date -> showChoiceDate()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request so that the response is appended.
        currentPage++
        requestData()
        // The footer closes after 500 ms without waiting for the response.
        predict_refreshLayout.finishLoadMore(500)
    }

    private fun requestData() {
        if (type == 1) {
            // Only the shop branch passes the range and brand to the adapter before it requests
            // rows.
            adapter.setDate(startDateStr, endDateStr, brandId)
            mViewModel.getTeamList(brandId, startDateStr, endDateStr, currentPage)
        } else {
            mViewModel.getPersonalList(brandId, startDateStr, endDateStr, currentPage)
        }
    }

    //选择tab页签
    private fun tabCheck(view: View) {
        line_shop.visibility = if (layout_shop == view) View.VISIBLE else View.INVISIBLE
        line_personal.visibility = if (layout_personal == view) View.VISIBLE else View.INVISIBLE

        // Any view other than layout_personal is treated as the shop tab.
        type = if (layout_personal == view) 2 else 1
        tv_title_name.text = if (layout_personal == view) "类型" else "姓名"
        tv_title_value.text = if (layout_personal == view) "产品参数值" else "产品参数值/订单数"
        tv_title_price.text = if (layout_personal == view) "订货金额" else "预估连锁订货金额"

        // Switching tabs always restarts at page 1, so the other tab's rows are replaced rather
        // than extended.
        currentPage = 1
        requestData()
    }

    //选择品牌
    private fun showChoiceDialog() {
        // choice1 maps to MZ and choice2 maps to DJK below.
        val choiceDialog = ChoiceDialog.newInstance(Category.MZ.value, Category.DJK.value)
        choiceDialog.setOnClickListener { view ->
            when (view) {
                is Button -> {
                    when (view.id) {
                        R.id.choice1 -> brandId = Category.MZ.key
                        R.id.choice2 -> brandId = Category.DJK.key
                    }
                    // The summary header is fetched again for the new brand along with the list.
                    mViewModel.getTeamStatistics(brandId, startDateStr, endDateStr)
                    // Changing brand restarts paging, so the new brand's rows replace the old
                    // list.
                    currentPage = 1
                    requestData()
                }
            }
        }
        choiceDialog.show(supportFragmentManager)
    }

    //选择开始时间和结束时间
    private fun showChoiceDate() {
        val dateDialog = SelectDateDialog.newInstance(startDateStr, endDateStr)
        dateDialog.setListener(object : SelectDateDialog.OnDatePickListener {
            override fun onDatePick(startDate: String, endDate: String) {
                // The label shows the dialog's strings exactly as they are returned.
                tv_date.text = String.format("$startDate ~ $endDate")
                startDateStr = startDate
                endDateStr = endDate

                mViewModel.getTeamStatistics(brandId, startDateStr, endDateStr)
                // Same as a brand change: paging restarts, so results for the new range replace
                // the list.
                currentPage = 1
                requestData()
            }
        })
        dateDialog.show(supportFragmentManager)
    }
}
