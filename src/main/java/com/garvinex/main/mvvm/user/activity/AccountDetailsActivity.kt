/*
 * Shows a paged list of account bill entries for one brand, filtered by month and by the type and
 * subType strings. Setup reads the brand from the launching intent and wires pull-to-refresh and
 * load-more to requestData, which picks the red-envelope call or the general account call on
 * MyAccountVM by brand. Results come back through the myAccountDetail LiveData, whose observer
 * replaces the adapter data on page 1 and appends it on later pages. Filter changes from the title
 * row rewrite the filter fields and rerun onRefresh.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.AccountDetailAdapter
import com.garvinex.main.mvvm.user.entity.BillBean
import com.garvinex.main.mvvm.user.viewmanager.AccountDetailContentVManager
import com.garvinex.main.mvvm.user.viewmanager.AccountDetailEmptyVManager
import com.garvinex.main.mvvm.user.viewmanager.AccountDetailTitleVManager
import com.garvinex.main.mvvm.user.vm.MyAccountVM
import com.garvinex.main.util.onYearMonth
import com.garvinex.main.widget.AccountDropdownButton
import com.garvinex.main.widget.decoration.StickyItemDecoration
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_account_details.*
import java.util.Calendar

class AccountDetailsActivity : BaseViewModelActivity<MyAccountVM>(),OnLoadMoreListener,OnRefreshListener{
    /**
     * currentPage is the page last requested; loadedPage is the last page whose result was
     * non-null, so load-more builds on data that actually arrived.
     */
    private var currentPage = 1
    private var loadedPage = 1
    /**
     * Replaced in initEventAndData by the current month before any request.
     */
    var yearMonth = "2019-12"
    var type = "1,2,3,4,5,6"
    var subType = "1,2"
    private var brandId: String = Category.MZ.key

    companion object {
        fun start(context: Context, brandId: String) {
            val intent = Intent()
            intent.putExtra("brandId", brandId)
            intent.setClass(context, AccountDetailsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<MyAccountVM> {//必须
        return MyAccountVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("账户明细").setRightIconVisible(true)
    }

    override fun getLayout(): Int {
        return R.layout.activity_account_details
    }

    override fun initEventAndData() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based, hence the +1; there is no zero padding, so month index 2
        // of 2019 gives "2019-3".
        yearMonth = year.toString() + "-" + (month + 1)
        // A missing extra falls back to MZ, the same default as the field.
        brandId = intent.getStringExtra("brandId") ?: Category.MZ.key
        if (brandId == Category.CGQ.key) titleBar.setCenterText("采购券账户明细")
        account_refreshLayout.setOnRefreshListener(this)
        account_refreshLayout.setOnLoadMoreListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        requestData()
    }

    override fun initObserver() {
        recyclerView.adapter = mAdapter
        mViewModel.myAccountDetail.observe(this, Observer {
            // A null or empty page stops further load-more; an empty list still counts as an
            // arrived page on the next line.
            if (it == null || it.isEmpty()) account_refreshLayout.finishLoadMoreWithNoMoreData()
            if (it != null) loadedPage = currentPage
            // Page 1 means a refresh, so the data is replaced; any other page is appended.
            if(currentPage == 1){
                mAdapter.setAllData(it)
                account_refreshLayout.finishRefresh()
            }else {
                mAdapter.addData(it)
                account_refreshLayout.finishLoadMore()
            }
        })
    }

    private fun requestData(){
        // The red-envelope brand uses its own call; yearMonth fills both range arguments, so a
        // single month is queried.
        if (brandId == Category.RED_PKG.key){
            mViewModel.getOrderRedEnvelopeList(type, subType, brandId, yearMonth, yearMonth, currentPage)
        }else {
            mViewModel.getMyAccountDetail(type, subType, brandId, yearMonth, yearMonth, currentPage)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page follows the last page that arrived, so a failed load is asked for again.
        currentPage = loadedPage + 1
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        requestData()
    }

    private val stickyItemDecoration by lazy { StickyItemDecoration() }
    /**
     * All three view managers take BillBean and are registered under 1, 2 and 3; only the title
     * manager receives the filter callback.
     */
    private val mAdapter by lazy {

        MultipleViewAdapter().apply {
            register(BillBean::class.java, AccountDetailTitleVManager(brandId,titleBar,  object : AccountDetailAdapter.OnItemCheckListener {
                override fun onItemCheck(position: Int, id1: String, id2: String,view: View) {
                    recyclerView.removeItemDecoration(stickyItemDecoration)
                    if(view is TextView){
                        // The date TextView opens a month picker; the chosen year and month become
                        // the filter and the label, then onRefresh restarts from page 1.
                        onYearMonth(mContext) { year, month ->
                            yearMonth = String.format("$year-$month")
                            view.text = "${year}年${month}月"
                            onRefresh(account_refreshLayout)
                        }
                    }else if (view is AccountDropdownButton){
                        type = id1
                        subType = id2
                        onRefresh(account_refreshLayout)
                    }
                }
            }),1)
            register(BillBean::class.java, AccountDetailContentVManager(this@AccountDetailsActivity),2)
            register(BillBean::class.java, AccountDetailEmptyVManager(),  3)
        }
    }
}
