/*
 * Shows one brand's account detail entries as a paged list that can be filtered, loaded through
 * MyAccountVM. The screen is opened with a brand id. Setup fills in the current year and month,
 * hooks up pull-to-refresh, load-more and the sticky decoration, then asks for page one. Filter
 * taps from the adapter change the month or the type ids and go through onRefresh, which puts the
 * page back to 1; onLoadMore moves to the next page. The observer uses currentPage to decide
 * whether a result replaces the list or is added to it.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.AccountDetailAdapter
import com.garvinex.main.mvvm.user.vm.MyAccountVM
import com.garvinex.main.util.onYearMonth
import com.garvinex.main.widget.AccountDropdownButton
import com.garvinex.main.widget.decoration.StickyItemDecoration
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_account_details.*
import java.util.Calendar

class AccountDetailsMoreActivity : BaseViewModelActivity<MyAccountVM>(), OnLoadMoreListener,
    OnRefreshListener {

    /**
     * The page number is shared by requestData and the observer: on page 1 the result replaces the
     * list, and on higher pages it is appended.
     */
    private var currentPage = 1
    /**
     * Replaced in initEventAndData before the first request; requestData sends this one value as
     * both the start and the end of the range.
     */
    var yearMonth = "2019-12"
    /**
     * Both are comma-separated id lists sent with every request; a dropdown filter pick replaces
     * them with its two ids.
     */
    var type = "1,2,3,4,5,6"
    var subType = "1,2"
    /**
     * Replaced by the "brandId" extra in initEventAndData; the MZ key stays only when the extra is
     * missing.
     */
    private var brandId: String = Category.MZ.getKey()

    companion object {
        fun start(context: Context, brandId: String) {
            val intent = Intent()
            intent.putExtra("brandId", brandId)
            intent.setClass(context, AccountDetailsMoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<MyAccountVM> = MyAccountVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("账户明细")
            .setRightIconVisible(true)
    }

    val stickyItemDecoration by lazy { StickyItemDecoration() }

    override fun getLayout(): Int = R.layout.activity_account_details

    override fun initEventAndData() {
        // Calendar.MONTH counts from zero, hence the +1; there is no zero padding, so the third
        // month of 2024 gives "2024-3".
        yearMonth =
            "${Calendar.getInstance().get(Calendar.YEAR)}-${Calendar.getInstance()
                .get(Calendar.MONTH) + 1}"
        brandId = intent.getStringExtra("brandId") ?: Category.MZ.getKey()
        // 采购券账户
        if (brandId == Category.CGQ.getKey()) {
            titleBar.setCenterText("采购券账户明细")
        }
        account_refreshLayout.setOnRefreshListener(this)
        account_refreshLayout.setOnLoadMoreListener(this)
        // 初始化recyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // The touch listener and the adapter share the same decoration instance, so they both see
        // the same header state.
        recyclerView.addOnItemTouchListener(
            StickyItemDecoration.StickyRecyclerHeadersTouchListener(
                recyclerView, stickyItemDecoration
            )
        )
        recyclerView.addItemDecoration(stickyItemDecoration)
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        requestData()
    }

    /**
     * The adapter is created lazily on first access and takes brandId at that point, so brandId
     * must already be read by then.
     */
    private val adapter by lazy {
        AccountDetailAdapter(stickyItemDecoration, this,
            object : AccountDetailAdapter.OnItemCheckListener {
                override fun onItemCheck(position: Int, id1: String, id2: String, view: View) {
                    recyclerView.removeItemDecoration(stickyItemDecoration)
                    // 月份筛选
                    if (view is TextView) {
                        // A TextView tap means the month filter: the picker result becomes the
                        // query month and the label, then the list reloads from page 1.
                        onYearMonth(mContext) { year: String, month: String ->
                            yearMonth = String.format("$year-$month")
                            view.setText("$year" + "年" + "$month" + "月")
                            onRefresh(account_refreshLayout)
                        }
                    }
                    // 类型筛选
                    else if (view is AccountDropdownButton) {
                        type = id1
                        subType = id2
                        onRefresh(account_refreshLayout)
                    }
                }
            }, titleBar, brandId)
    }

    override fun initObserver() {
        recyclerView.setAdapter(adapter)
        mViewModel.myAccountDetail
            .observe(this, Observer {
                // A null or empty result only turns off further load-more; it still goes on to
                // setData or addData below.
                if (it == null || it.isNullOrEmpty()) {
                    account_refreshLayout.finishLoadMoreWithNoMoreData()
                }
                // currentPage is read when the response arrives, so a refresh that starts before
                // an older page returns will treat that page as page 1.
                if (currentPage == 1) {
                    adapter.setData(it)
                    account_refreshLayout.finishRefresh()
                } else {
                    adapter.addData(it)
                    account_refreshLayout.finishLoadMore()
                }
            })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage += 1
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        requestData()
    }

    /**
     * The same yearMonth is sent as both range bounds, so each query covers a single month.
     */
    private fun requestData() {
        mViewModel.getMyAccountDetail(type, subType, brandId,
            yearMonth, yearMonth, currentPage)
    }
}
