/*
 * Shows predicted order amounts for one brand over a date range, with totals above a paged list.
 * The launch intent carries a year-month date, a brand key and a type. getTitleString, run while
 * the title bar is built, turns these into the month's first and last day and stores them in
 * fields. Until it runs, those fields keep their defaults. Every load calls the view model's
 * getCultivateList with the current filters and page. The observer replaces the rows on page 1 and
 * appends them on later pages. Changing the brand or the date resets to page 1.
 */
package com.garvinex.main.mvvm.user.activity.achievement

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.AchievePredictAmountAdapter
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.main.mvvm.user.vm.AchieveVM
import com.garvinex.main.util.getFirstDayOfMonth
import com.garvinex.main.util.getLastDayOfMonth
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_achieve_predict_amount.*

class AchievePredictAmountActivity : BaseViewModelActivity<AchieveVM>(), OnLoadMoreListener {

    companion object {
        /**
         * The date is expected as year and month joined by "-". type defaults to 0 here, which
         * getTitleString maps to the cultivation title.
         */
        fun start(context: Context, date: String, brandId: String, type: Int = 0) {
            val intent = Intent()
            intent.setClass(context, AchievePredictAmountActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("brandId", brandId)
            intent.putExtra("date", date)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<AchieveVM> = AchieveVM::class.java

    // This is the page sent with each request. The observer treats 1 as a fresh list and any
    // higher value as a page to append.
    private var currentPage = 1
    // These defaults are overwritten by getTitleString from the intent's date.
    private var startDateStr = "2019-12"
    private var endDateStr = "2019-12"
    private var brandId = Category.MZ.key
    // getTitleString replaces this with the intent's "type" extra, which falls back to 0 rather
    // than 2.
    private var type = 2
    private val adapter by lazy { AchievePredictAmountAdapter() }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar
            .setCenterText(getTitleString())
            .setRightIcon(R.mipmap.ic_menu_more)
            .setCenterIcon(R.mipmap.order_list_search)
            .setRightIconVisible(true)
            .setCenterIconVisible(false)
            .setOnViewClickListener {
                when (it.id) {
                    R.id.left_icon -> {
                        finish()
                    }
                    R.id.right_icon -> {
                        NavigationDialog().show(supportFragmentManager)
                    }
                    R.id.center_icon -> {
                        // The search screen gets the current filters, including any brand or dates
                        // changed through the dialogs.
                        AchieveSearchActivity.start(this, brandId, startDateStr, endDateStr)
                    }
                }
            }
    }

    override fun getLayout(): Int = R.layout.activity_achieve_predict_amount

    override fun initEventAndData() {
        predict_refreshLayout.setOnLoadMoreListener(this)
        predict_refreshLayout.setEnableRefresh(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(View.inflate(this, R.layout.view_empty_list, null))
        recyclerView.adapter = adapter
        // Any brand key other than the MZ key is labelled as DJK.
        brand_name.text = (if (brandId == Category.MZ.key) Category.MZ else Category.DJK).value
        tv_date.text = "$startDateStr ~ $endDateStr".format()
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // This loads whichever page currentPage holds, normally 1 at startup.
        mViewModel.getCultivateList(brandId, startDateStr, endDateStr, type, currentPage)
    }

    override fun initObserver() {
        mViewModel.cultivateList.observe(this) {
            if (it != null) {
                // Builds the total with a separately sized currency sign before the amount from
                // the response.
                tv_price.text = SpanUtils()
                    .append("¥").setFontSize(16, true)
                    .append(it.totalPerf)
                    .create()
                order_count.text = "订单数：${it.orderCount}".format()
                order_value.text = "产品参数值：${it.orderValue}".format()
                // Because filter changes reset currentPage to 1, a new filter replaces the old
                // rows instead of mixing with them.
                if (currentPage > 1) {
                    adapter.addData(it.subList)
                } else {
                    adapter.setNewData(it.subList)
                }
            }
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.brand_name -> {
                showChoiceDialog()
            }
            R.id.tv_date -> {
                showChoiceDate()
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request, so this load asks for the next page. Its rows are
        // appended by the observer.
        currentPage ++
        mViewModel.getCultivateList(brandId, startDateStr, endDateStr, type, currentPage)
        // The load-more indicator is closed after 500 ms, independent of when the response
        // arrives.
        predict_refreshLayout.finishLoadMore(500)
    }


    private fun getTitleString(): String {
        val date = intent.getStringExtra("date") ?: ""
        // For example, "2020-03" splits into year "2020" and month "03". From these the first and
        // last day of March 2020 are built.
        val yearAndMonth = date.split("-")
        startDateStr = getFirstDayOfMonth(yearAndMonth[0], yearAndMonth[1])
        endDateStr = getLastDayOfMonth(yearAndMonth[0], yearAndMonth[1])
        type = intent.getIntExtra("type", 0)
        brandId = intent.getStringExtra("brandId") ?: Category.MZ.key
        // Type 3 selects the training title. Every other value uses the cultivation title.
        return when (type) {
            3 -> "预估培训订货金额"
            else -> "预估育成订货金额"
        }
    }

    private fun showChoiceDialog() {
        ChoiceDialog.newInstance("美妆", "大健康")
            .setOnClickListener {
                // Only button clicks change the brand. Each one relabels and reloads the list,
                // even when the same brand is chosen again.
                if (it is Button) {
                    when (it.id) {
                        R.id.choice1 -> { // 美妆
                            brandId = Category.MZ.key
                        }
                        R.id.choice2 -> {
                            brandId = Category.DJK.key
                        }
                    }
                    brand_name.text = (if (brandId == Category.MZ.key) Category.MZ else Category.DJK).value
                    // a new filter starts again from the first page
                    currentPage = 1
                    mViewModel.getCultivateList(brandId, startDateStr, endDateStr, type, currentPage)
                }
            }
            .show(supportFragmentManager)
    }

    private fun showChoiceDate() {
        // The dialog opens preset to the range now in use. A pick replaces both dates, relabels
        // the range and reloads from page 1.
        SelectDateDialog.newInstance(startDateStr, endDateStr)
            .setListener(object: SelectDateDialog.OnDatePickListener {
                override fun onDatePick(startDate: String, endDate: String) {
                    tv_date.text = "$startDate ~ $endDate".format()
                    startDateStr = startDate
                    endDateStr = endDate
                    // a new filter starts again from the first page
                    currentPage = 1
                    mViewModel.getCultivateList(brandId, startDateStr, endDateStr, type, currentPage)
                }
            })
            .show(supportFragmentManager)
    }
}
