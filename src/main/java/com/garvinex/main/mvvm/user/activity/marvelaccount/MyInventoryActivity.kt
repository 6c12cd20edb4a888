/*
 * Lets the user set quantities on inventory items, shows the total, and passes the chosen items to
 * ConfirmPickupActivity. Pages of MarvelInventory are requested from MarvelAccountVM with type 2.
 * The observer replaces or extends both the adapter and the local data list, and the total and the
 * submission read from that list. When an item's callback brings a tip, a dialog asks for
 * confirmation, and declining sets that item back to zero before the total is recounted. The
 * fields start and loadedPage record which page was requested and which one arrived.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.MyInventoryItemManager
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.main.mvvm.user.vm.MarvelAccountVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activiy_my_inventory.*

/**
 * 自用取货：选择库存商品并提交取货
 */
class MyInventoryActivity : BaseViewModelActivity<MarvelAccountVM>() {


    val adapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }

    // The sum of selectNum over data, recounted by updateSelectNum; submit does nothing beyond a
    // toast while it is 0.
    private var num = 0
    // The page of the latest request; 1 means the observer replaces all content.
    private var start = 1
    // The page of the latest response; it is 0 until the first one arrives.
    private var loadedPage = 0
    // Holds the loaded items; it is used for the total and for building the submitted list.
    private val data = mutableListOf<MarvelInventory>()
    override fun getModelClass() = MarvelAccountVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("自用取货").setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true).setOnViewClickListener {
                when (it.id) {
                    R.id.left_icon -> {
                        finish()
                    }
                    R.id.right_icon -> {
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activiy_my_inventory
    }

    override fun initEventAndData() {
        adapter.initRecyclerView(recyclerView)
        adapter.register(
            MarvelInventory::class.java,
            MyInventoryItemManager(object : MyInventoryItemManager.OnSelectedChangedListener {
                override fun onSelectedChanged(tips: String?, item: MarvelInventory) {
                    // A non-empty tip means the pick must be confirmed before it stands.
                    if (!tips.isNullOrEmpty()) {
                        val dialog: ComToastDialog = ComToastDialog.newInstance(
                            "提示", tips,
                            "已知晓，继续提货", "暂不提货"
                        )
                        dialog.setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(dataResult: Boolean) {
                                // A false response undoes this item's pick and redraws its row;
                                // the total is recounted in both cases.
                                if (!dataResult) {
                                    item.selectNum = 0
                                    adapter.notifyItemChanged(adapter.allData.indexOf(item))
                                }
                                updateSelectNum()
                            }
                        })
                        dialog.show(supportFragmentManager)
                    } else {
                        updateSelectNum()
                    }
                }
            }, supportFragmentManager)
        )
        // The list starts empty until the first page arrives.
        adapter.setAllData(listOf())
        // Pull-to-refresh is disabled, so onRefresh stays empty and only load-more is used.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The next page follows the last page that arrived, so a failed load is asked for
                // again.
                start = loadedPage + 1
                mViewModel.getMarvelInventory(start, type = 2)
                // Ends the load-more indicator after a 1000 ms delay, whether or not the response
                // has come.
                refreshLayout.finishLoadMore(1000)
            }
        })
    }

    fun updateSelectNum() {
        // Recounted from zero on each call so totals don't pile up; items with 2, 0 and 3 selected
        // show "5件".
        num = 0
        data.forEach {
            this.num += it.selectNum
        }
        countTv.text = "${num}件"
    }

    override fun initObserver() {
        mViewModel.marvelInventoryLV.observe(this) {
            // Any emission, even an empty one, counts as the arrival of page start.
            loadedPage = start
            // Page 1 replaces the adapter and data contents together so that both hold the same
            // items.
            if (start == 1) {
                adapter.setAllData(it)
                data.clear()
                data.addAll(it)
            } else {
                // An empty later page ends loading more for good.
                if (it.isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(it)
                    data.addAll(it)
                }
            }
        }
        // The first request is sent after the observer is registered, with start still 1.
        mViewModel.getMarvelInventory(start, type = 2)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        if (v.id == R.id.submitBtn) {
            if (num == 0) {
                ToastUtil.shortShow("请选择自用取货商品")
                return
            }
            // Only items with a positive selectNum are passed, copied into an ArrayList; this
            // screen then finishes.
            ConfirmPickupActivity.start(this@MyInventoryActivity, ArrayList<MarvelInventory>(data.filter { it.selectNum > 0 }))
            finish()
        }
    }

}
