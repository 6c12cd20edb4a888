/*
 * Lists chain-store purchase order records under two tabs, type 1 and type 2, whose counts arrive
 * as intent extras. Selecting a tab requests that type's tags. Selecting a tag resets paging to 1
 * and fetches the list for the current type, level and page. Results on listLV replace the list
 * when page is 1 and are appended otherwise. Pull-to-refresh is off, and load-more asks for the
 * page after the last one that arrived. The start() method writes the extras that initEventAndData
 * reads.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.OtherTagItem
import com.garvinex.main.mvvm.user.brick.ShopkeeperPlaceOrderAdapter
import com.garvinex.main.mvvm.user.vm.ChainShopkeeperOrderRecordVM
import com.garvinex.main.widget.SimpleDivider
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_chain_shopkeepter_order_record.*

class ChainShopkeeperOrderRecordActivity : BaseViewModelActivity<ChainShopkeeperOrderRecordVM>(), OnLoadMoreListener {

    private val adapter: ShopkeeperPlaceOrderAdapter by lazy {
        ShopkeeperPlaceOrderAdapter()
    }

    /**
     * 当前选中的分店Level
     */
    private var currentLevel: Int = 0

    /**
     * 选中的订单类型
     */
    private var currentType: Int = 1

    // page is the page last requested. loadedPage is the page whose result last arrived, and it is
    // 0 until the first result.
    private var page = 1

    private var loadedPage = 0

    override fun getModelClass(): Class<ChainShopkeeperOrderRecordVM> {
        return ChainShopkeeperOrderRecordVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        setStatusColor(getResourceColor(R.color.color_F8F8F8), false, true)
        multipleTitleBar.setCenterText("连锁店采购订货情况")
        multipleTitleBar.setBackgroundColor(getResourceColor(R.color.color_F8F8F8))
    }

    override fun getLayout(): Int {
        return R.layout.activity_chain_shopkeepter_order_record
    }

    override fun initEventAndData() {
        // The default is 1. Any value other than 1 opens the second tab, and setSelectFirstTab
        // then sets currentType to 2.
        currentType = intent.getIntExtra("type",1)
        to_be_cancelled_tv.text = String.format(getResourceString(R.string.to_be_cancelled), intent.getIntExtra("willCanceledNum", 0))
        not_place_order_tv.text = String.format(getResourceString(R.string.not_place_order), intent.getIntExtra("notThroughNum", 0))
        // Observers are attached before setSelectFirstTab issues the first request, so its result
        // is not missed.
        initObserver()
        initView()
        setSelectFirstTab(currentType == 1)
    }

    override fun initObserver() {
        mViewModel.tagsLV.observe(this) {
            labelsView.setLabels(it) { _, _, data ->
                data.name
            }
        }
        mViewModel.listLV.observe(this) {
            // This records the requested page when its result arrives, even an empty one, so the
            // next load-more continues from here.
            loadedPage = page
            // A first page replaces the data and clears the no-more-data flag, so load-more works
            // again after a tag or tab switch.
            if (page == 1) {
                adapter.setNewData(it)
                refreshLayout.setNoMoreData(false)
            } else {
                // On a later page, an empty result ends paging and a non-empty one is appended.
                // For example, page 3 returning nothing stops further load-more.
                if (it == null || it.isNullOrEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(it)
                }
            }

        }
    }

    private fun initView() {
        // Only a selection, not a deselection, triggers a fetch. The tag's id becomes the branch
        // level used by every later request.
        labelsView.setOnLabelSelectChangeListener { _, data, isSelect, _ ->
            if (isSelect) {
                page = 1
                currentLevel = (data as OtherTagItem).id
                mViewModel.getList(currentType, currentLevel, page)
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(SimpleDivider(this, 15, 0))
        recyclerView.layoutManager = layoutManager
        adapter.setEmptyView(R.layout.view_empty_list, recyclerView)
        recyclerView.adapter = adapter

        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner stops after 500 ms whatever the request does. page follows the last page
        // that arrived, so page 2 is fetched after the first scroll and a failed page again.
        refreshLayout.finishLoadMore(500)
        // For example, after page 2 has arrived, loadedPage is 2 and this requests page 3.
        page = loadedPage + 1
        mViewModel.getList(currentType, currentLevel, page)
    }

    // Switches the indicator line and shows the notice only on the first tab. It then normalises
    // currentType to 1 or 2 before requesting tags.
    private fun setSelectFirstTab(selectFirst: Boolean) {
        line1.visibility = if (selectFirst) View.VISIBLE else View.GONE
        line2.visibility = if (selectFirst) View.GONE else View.VISIBLE
        notice_layout.visibility = if (selectFirst) View.VISIBLE else View.GONE
        to_be_cancelled_tv.isSelected = selectFirst
        not_place_order_tv.isSelected = !selectFirst
        currentType = if (selectFirst) 1 else 2
        requestData()
    }

    private fun requestData() {
        // Only the tags are fetched here. The list itself is fetched once a tag is selected.
        mViewModel.getTags(currentType)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {

            R.id.to_be_cancelled_tv -> {
                // Tapping the tab that is already selected does nothing, so no duplicate request
                // is made.
                if (!to_be_cancelled_tv.isSelected) {
                    setSelectFirstTab(true)
                }
            }

            R.id.not_place_order_tv -> {
                if (!not_place_order_tv.isSelected) {
                    setSelectFirstTab(false)
                }
            }
        }
    }

    companion object {
        /**
         * The extra keys must match the ones read in initEventAndData. A missing extra falls back
         * to 0 for the counts and 1 for the type.
         */
        fun start(context: Context, notThroughNum: Int, willCanceledNum: Int, type : Int) {
            val intent = Intent(context, ChainShopkeeperOrderRecordActivity::class.java)
            intent.putExtra("notThroughNum", notThroughNum)
            intent.putExtra("willCanceledNum", willCanceledNum)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

}
