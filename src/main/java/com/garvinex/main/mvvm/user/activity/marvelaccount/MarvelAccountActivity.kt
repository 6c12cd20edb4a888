/*
 * Shows a paged list of inventory entries and the pickup account balance, and links to the
 * deposit, detail, order and record screens. Paging works through the view model's
 * marvelInventoryLV LiveData and the start counter: the load-more callback increments start and
 * requests that page. The observer then reads start to decide whether to replace the list or
 * append to it. The balance is fetched once in initEventAndData and shown through
 * marvelAccountBalanceLV.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import android.view.View
import androidx.lifecycle.Observer
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.main.mvvm.order.dialog.LackGoodHintDialog
import com.garvinex.main.mvvm.user.brick.MarvelInventoryItemManager
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.main.mvvm.user.vm.MarvelAccountVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getDecimalFormat
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_marvel_account.*

class MarvelAccountActivity : BaseViewModelActivity<MarvelAccountVM>(){

    private val adapter by lazy{ MultipleViewAdapter() }

    // Page number of the most recent inventory request; 1 means the first page. It is only ever
    // incremented, and pull-to-refresh is disabled, so nothing resets it to 1 while the screen is
    // open.
    private var start = 1

    override fun getModelClass(): Class<MarvelAccountVM> = MarvelAccountVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar
                .setCenterText("蔓薇库存账户")
                .setRightIcon(R.mipmap.ic_menu_more)
                .setRightIconVisible(true)
                .setOnViewClickListener{ view ->
                    if (view.id == R.id.left_icon) {
                        finish()
                    }  else if (view.id == R.id.right_icon) {
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
    }

    override fun getLayout(): Int = R.layout.activity_marvel_account

    override fun initEventAndData() {
        // The item manager for MarvelInventory is registered before any data is set, and the
        // adapter starts with an empty list until the first page arrives.
        adapter.initRecyclerView(recyclerView)
        adapter.register(MarvelInventory::class.java, MarvelInventoryItemManager())
        adapter.setAllData(listOf())
        // With refresh disabled, load-more is the only gesture, which is why start never needs
        // resetting.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so the first load-more asks for page 2, the next
                // for page 3, and so on.
                start ++
                mViewModel.getMarvelInventory(start)
                // Closes the load-more indicator after a 500 ms delay, whether or not the page has
                // arrived by then.
                refreshLayout.finishLoadMore(500)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {}
        })
        mViewModel.run {
            marvelInventoryLV.observe(this@MarvelAccountActivity, Observer {
                // Example: the initial response arrives with start == 1 and replaces the list,
                // even if it is empty. After one load-more, start == 2, so a non-empty page is
                // appended and an empty page shows the no-more-data footer.
                if (start == 1) {
                    adapter.setAllData(it)
                } else {
                    if (it.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        adapter.addData(it)
                    }
                }
            })
            marvelAccountBalanceLV.observe(this@MarvelAccountActivity, Observer {
                // Builds a spanned string: a currency sign at font size 22, followed by the
                // formatted pickupAccountBalance.
                balance.text = SpanUtils().append("¥").setFontSize(22, true).append(getDecimalFormat(it.pickupAccountBalance)).create()
            })
        }
        // Both requests are made after the observers are attached, so their first results reach
        // the list and the balance view.
        mViewModel.getMarvelInventory()
        mViewModel.getAccountBalance()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.saveBtn -> {
                startActivity(MarvelStoreActivity::class.java)
            }
            R.id.detailBtn -> {
                startActivity(InventoryDetailsActivity::class.java)
            }
            R.id.fillBtn -> {
                // Users whose identity level is at or below GREEN_LEVEL's key get a hint dialog.
                // Any higher level opens ShopkeeperOrderActivity with the argument 3.
                if (MDConfig.IDENTITY_LEVEL <= Level.GREEN_LEVEL.key) {
                    LackGoodHintDialog().show(supportFragmentManager)
                } else {
                    ShopkeeperOrderActivity.start(this, 3)
                }
            }
            R.id.useBtn -> {
                startActivity(MyInventoryActivity::class.java)
            }
            R.id.useRecord -> {
                startActivity(MarvelStoreRecordActivity::class.java)
            }
        }
    }

}
