/*
 * Shows an order's products for online order splitting and prepares the agent search filter.
 * initEventAndData registers one view manager per entity type on a multi-type adapter, sets up
 * both lists and then asks the view model for the order detail. When orderDetailSplitOrder emits a
 * pair, the observer does several things. It fills the order number and a fixed pending state, and
 * replaces the adapter's rows with the pair's second element. It then shows the first level's
 * name, copies that level's code into mSearchAgentParams and calls getAgentList.
 */
package com.garvinex.main.mvvm.mall.activity

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.DetailProduct
import com.garvinex.main.mvvm.mall.entity.GroupSaleDeliverEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleExtendEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleFullListEntity
import com.garvinex.main.mvvm.mall.entity.SearchAgentParams
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleDeliverLabelVManager
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleExtendGoodsVManager
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleProductVManager
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.widget.MultipleTitleBar

@Deprecated("跟连锁店分单合并使用")
class GroupSaleSplitOrderActivity : BaseViewModelActivity<GroupSaleOrderListVM>() {

    private val mProductAdapter by lazy { MultipleViewAdapter() }

    /**
     * Falls back to an empty string when the starting intent has no "orderId" extra.
     */
    private val mOrderId by lazy {
        this.intent?.getStringExtra("orderId") ?: ""
    }

    //查询代理商条件
    private val mSearchAgentParams = SearchAgentParams("", "", "", 1)

    override fun getModelClass(): Class<GroupSaleOrderListVM> {
        return GroupSaleOrderListVM::class.java
    }

    override fun getLayout() = R.layout.activity_group_sale_split_order

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("在线分单").setRightIconVisible(true)
    }

    override fun initObserver() {
        mViewModel.orderDetailSplitOrder.observe(this) {
            findViewById<TextView>(R.id.order_number).text =
                "订单号:${it.first.order.mi_order_num}"
            findViewById<TextView>(R.id.order_state).text =
                "待处理"
            mProductAdapter.setAllData(it.second)
            findViewById<TextView>(R.id.order_filter_category).text =
                it.first.levellist.firstOrNull()?.level_name.notNullStr()
            // Becomes an empty string when the order has no levels, so the search then runs with
            // no level filter.
            mSearchAgentParams.levelId = it?.first?.levellist?.firstOrNull()?.level_code ?: ""
            getAgentList()
        }
    }

    private fun getAgentList() {
    }

    override fun initEventAndData() {
        mSearchAgentParams.orderId = mOrderId
        findViewById<RecyclerView>(R.id.order_product_recycle).layoutManager =
            LinearLayoutManager(this)
        mProductAdapter.initRecyclerView(findViewById(R.id.order_product_recycle))
        // Each register call maps an entity class to the view manager that draws rows of that
        // class.
        mProductAdapter.register(DetailProduct::class.java, GroupSaleProductVManager(this))
        mProductAdapter.register(
            GroupSaleDeliverEntity::class.java,
            GroupSaleDeliverLabelVManager(this)
        )
        mProductAdapter.register(
            GroupSaleExtendEntity::class.java,
            GroupSaleExtendGoodsVManager(this)
        )
        // The full-list entity reuses the same goods view manager as the extend entity.
        mProductAdapter.register(
            GroupSaleFullListEntity::class.java,
            GroupSaleExtendGoodsVManager(this)
        )
        // Starts with an empty list so the recycler shows nothing until the order detail arrives.
        mProductAdapter.setAllData(ArrayList())
        findViewById<RecyclerView>(R.id.order_filter_people_recycle).layoutManager =
            LinearLayoutManager(this)
        // Issued last, after the adapter types and the orderId in the search params are set up, so
        // the observer can use them.
        mViewModel.getOrderDetailBySplitOrder(mOrderId)
    }
}
