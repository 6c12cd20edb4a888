/*
 * Shows a month-filtered, paged list of inventory detail entries with pull-to-refresh and
 * load-more. initEventAndData sets the month to the current one and asks MyAccountVM for page 1.
 * The view model's inventoryDetailBean result then either replaces the list or is appended to it,
 * depending on currentPage. Refresh goes back to page 1, and load-more asks for the page after the
 * last one delivered. Choosing a month from a list item restarts from page 1 with that month.
 * yearMonth, currentPage and loadedPage are the state that all these paths read and write.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.InventoryDetailsAdapter
import com.garvinex.main.mvvm.user.vm.MyAccountVM
import com.garvinex.main.util.onYearMonth
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_account_details.*
import java.util.Calendar

/***
 *  漫威余额库存明细
 */
class InventoryDetailsActivity : BaseViewModelActivity<MyAccountVM>(), OnLoadMoreListener, OnRefreshListener {


    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, InventoryDetailsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<MyAccountVM> = MyAccountVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar
            .setCenterText("余额库存明细")
            .setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true)
            .setOnViewClickListener { v ->
                when (v.id) {
                    R.id.left_icon -> finish()
                    R.id.right_icon -> {

                        NavigationDialog().show(supportFragmentManager)
                    }
                }
            }
    }

    override fun getLayout(): Int = R.layout.activity_account_details

    override fun initEventAndData() {
        // Calendar.MONTH counts from 0, so 1 is added. The month is not zero-padded, so March of
        // year Y gives "Y-3" rather than "Y-03".
        yearMonth = Calendar.getInstance().get(Calendar.YEAR).toString() + "-"+ (Calendar.getInstance().get(Calendar.MONTH)+1)
        account_refreshLayout.setOnRefreshListener(this)
        account_refreshLayout.setOnLoadMoreListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        requestData()
    }

     var yearMonth = "2019-12"
    private var currentPage = 1
    private var loadedPage = 0
    /**
     * Built on first use. A click on a TextView in an item opens a year-month picker, stores the
     * choice in yearMonth and reloads from page 1.
     */
    private val adapter: InventoryDetailsAdapter by lazy {
        InventoryDetailsAdapter(this, object : InventoryDetailsAdapter.OnItemCheckListener {
            override fun onItemCheck(position: Int, id: String, view: View) {
                if (view is TextView){
                    onYearMonth(mContext) { year, month ->
                        yearMonth = String.format("${year}-${month}")
                        onRefresh(account_refreshLayout)
                    }
                }
            }
        })
    }

    override fun initObserver() {
        mViewModel.inventoryDetailBean.observe(this) {
            // Recorded on every delivery, even an empty one, so onLoadMore continues after this
            // page.
            loadedPage = currentPage
            if (it.isNullOrEmpty()) {
                account_refreshLayout.finishLoadMoreWithNoMoreData()
            }
            // Page 1 attaches the adapter and replaces its data, so the list is not shown until
            // the first page arrives. Later pages are appended.
            if (currentPage == 1) {
                recyclerView.removeAllViews()
                recyclerView.adapter = adapter
                adapter.setData(it)
               account_refreshLayout.finishRefresh()
            } else {
                adapter.addData(it)
                account_refreshLayout.finishLoadMore()
            }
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

    /**
     * Sends the current month and page together. The response arrives through inventoryDetailBean.
     */
    private fun requestData() {
        mViewModel.getPickUpAccountList(yearMonth, currentPage)
    }
}
