/*
 * Lets the user split an order online by handing it to an agent chosen from a searchable, paged
 * list. initEventAndData wires both lists and the search, load-more and level-picker controls,
 * then requests the order detail. The detail observer fills the product list and only then makes
 * the first agent-list request. Search, level choice and paging all share one mutable
 * mSearchAgentParams object, and the agent-list observer reads and advances its pageIndex.
 * Pressing confirm on an agent row asks the view model to split the order; a true result closes
 * the screen.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.qqtheme.framework.picker.OptionPicker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.DetailProduct
import com.garvinex.main.mvvm.mall.entity.GroupSaleDeliverEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleExtendEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleFullListEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleSplitOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.SearchAgentParams
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleDeliverLabelVManager
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleExtendGoodsVManager
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleProductVManager
import com.garvinex.main.mvvm.materiel.adapter.ChainOrderSplitProductAdapter
import com.garvinex.main.mvvm.materiel.entity.ChainOrderSplitAgentListEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderSplitDetailEntity
import com.garvinex.main.mvvm.materiel.entity.SplitProduct
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * @description: 在线分单
 */
class OrderChainSplitOrderActivity : BaseViewModelActivity<OrderListVM>() {

    override fun getModelClass(): Class<OrderListVM> = OrderListVM::class.java

    private val mProductAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }
    private var mAgentAdapter: BaseQuickAdapter<ChainOrderSplitAgentListEntity, BaseViewHolder>? = null
    /**
     * Falls back to an empty string when the intent or its "orderId" extra is missing, so every
     * request still receives a non-null id.
     */
    private val mOrderId: String by lazy {
        intent?.getStringExtra("orderId") ?: ""
    }

    override fun getLayout(): Int = R.layout.activity_group_sale_split_order

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("在线分单").setRightIconVisible(true)
    }

    override fun initObserver() {
        // Either of two detail entity types can arrive; each sets the order number, state label
        // and product rows. getAgentList runs after any emission, even one matching neither type,
        // so the first agent page always waits for the detail response.
        mViewModel.chainOrderSplitContent.observe(this) {
            if (it is ChainOrderSplitDetailEntity) {
                findViewById<TextView>(R.id.order_number).text = "订单号:${it.order.order_id}"
                findViewById<TextView>(R.id.order_state).text = it.stateName
                mProductAdapter.setAllData(it.resultList)
            } else if (it is GroupSaleSplitOrderDetailEntity) {
                findViewById<TextView>(R.id.order_number).text = "订单号:${it.order.mi_order_num}"
                findViewById<TextView>(R.id.order_state).text =
                    GroupSaleOrderDetailEntity.getDetailStateName(it.order.state, it.order.restate)
                mProductAdapter.setAllData(it.resultList)
            }
            getAgentList()
        }
        // Only a value of exactly true counts as success; false or null leaves the screen open.
        mViewModel.chainOrderSplitResult.observe(this) {
            if (it != true) return@observe
            ToastUtil.shortShow("分单成功")
            // Posts a null payload on the "chain_order_success_refresh" channel so subscribers to
            // that key can reload before this screen finishes.
            LiveEventBus.get<String>("chain_order_success_refresh").post(null)
            finish()
        }
        mViewModel.chainOrderSplitAgentList.observe(this) {
            it as List<ChainOrderSplitAgentListEntity>
            // The pageIndex checks here refer to the page just loaded, because the increment below
            // happens later in this observer.
            if (mSearchAgentParams.pageIndex == 1) {
                mAgentAdapter?.data?.clear()
            }
            // Show the empty view only when the first page has no results
            if (mSearchAgentParams.pageIndex == 1 && it.isNullOrEmpty()) {
                mAgentAdapter?.setEmptyView(
                    R.layout.view_empty_list,
                    findViewById<RecyclerView>(R.id.order_filter_people_recycle),
                )
            } else {
                mAgentAdapter?.isUseEmpty(false)
            }
            // Ten rows is treated as a full page. For example, 10 rows on page 1 set pageIndex to
            // 2 and show load-more. A later 4-row reply hides load-more and leaves pageIndex at 2.
            if (it.size >= 10) {
                mSearchAgentParams.pageIndex += 1
                findViewById<TextView>(R.id.order_filter_people_loadmore).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.order_filter_people_loadmore).visibility = View.GONE
            }
            // Rows are appended, so later pages extend the list unless page 1 cleared it above.
            mAgentAdapter?.addData(it)
        }
    }

    /**
     * Sends whatever the shared search state currently holds. Callers that start a new search must
     * reset pageIndex to 1 first, or results are appended to the old list.
     */
    fun getAgentList() {
        mViewModel.getSplitAgentList(
            mSearchAgentParams.orderId, mSearchAgentParams.levelId,
            mSearchAgentParams.search, mSearchAgentParams.pageIndex, mActivityType,
        )
    }

    /**
     * Starts with empty order id, level and search text on page 1. initEventAndData fills in the
     * order id before any request is made.
     */
    private val mSearchAgentParams = SearchAgentParams("", "", "", 1)
    /**
     * Defaults to 1 when the extra is absent. The value is passed to every view-model call and
     * changes the category label when it is 2.
     */
    private val mActivityType: Int? by lazy { intent?.getIntExtra("activityType", 1) }

    override fun initEventAndData() {
        mSearchAgentParams.orderId = mOrderId
        findViewById<RecyclerView>(R.id.order_product_recycle).layoutManager = LinearLayoutManager(this)
        // Each item class is mapped to its own row renderer; two classes share
        // GroupSaleExtendGoodsVManager. These mappings are registered before any data is set.
        mProductAdapter.initRecyclerView(findViewById<RecyclerView>(R.id.order_product_recycle))
        mProductAdapter.register(SplitProduct::class.java, ChainOrderSplitProductAdapter(this))
        mProductAdapter.register(DetailProduct::class.java, GroupSaleProductVManager(this))
        mProductAdapter.register(GroupSaleDeliverEntity::class.java, GroupSaleDeliverLabelVManager(this))
        mProductAdapter.register(GroupSaleExtendEntity::class.java, GroupSaleExtendGoodsVManager(this))
        mProductAdapter.register(GroupSaleFullListEntity::class.java, GroupSaleExtendGoodsVManager(this))
        mProductAdapter.setAllData(arrayListOf<Any>())

        findViewById<RecyclerView>(R.id.order_filter_people_recycle).layoutManager = LinearLayoutManager(this)
        mAgentAdapter = object :
            BaseQuickAdapter<ChainOrderSplitAgentListEntity, BaseViewHolder>(R.layout.item_split_order_agent, arrayListOf()) {
            override fun convert(helper: BaseViewHolder, item: ChainOrderSplitAgentListEntity?) {
                ImageUtil.showImage(this@OrderChainSplitOrderActivity, item?.headimg, helper.getView(R.id.split_order_img))
                helper.setText(R.id.split_order_name, item?.agent_name.notNullStr())
                helper.setText(R.id.split_order_phone, item?.agent_pho.notNullStr())
                helper.setText(R.id.split_order_shop_name, item?.levelName)
                helper.getView<View>(R.id.split_order_phone).setOnClickListener {
                    Utils.copy(item?.agent_pho)
                    ToastUtil.shortShow("已将电话复制到剪切板")
                }
                // Splits the order to this row's agent. The outcome arrives through the
                // chainOrderSplitResult observer.
                helper.getView<View>(R.id.split_order_confirm).setOnClickListener {
                    mViewModel.chainOrderSplit(mOrderId, item?.id.toString(), mActivityType)
                }
            }
        }
        findViewById<RecyclerView>(R.id.order_filter_people_recycle).adapter = mAgentAdapter
        findViewById<TextView>(R.id.order_search_confirm).setOnClickListener {
            mSearchAgentParams.search = findViewById<EditText>(R.id.order_search_input).text.toString()
            // Resetting to page 1 makes the observer clear the old rows instead of appending to
            // them.
            mSearchAgentParams.pageIndex = 1
            getAgentList()
        }
        // Requests the pageIndex the observer already advanced after the last full page.
        findViewById<TextView>(R.id.order_filter_people_loadmore).setOnClickListener { getAgentList() }

        if (mActivityType == 2) {
            findViewById<TextView>(R.id.order_filter_category).text = "选择旗舰店/专卖店"
        }
        findViewById<TextView>(R.id.order_filter_category).setOnClickListener {
            // The level options come from the view model. With none, only a toast is shown and no
            // picker opens.
            val agentList = mViewModel.buildAgentList(mActivityType)
            if (agentList.isNullOrEmpty()) {
                ToastUtil.shortShow("暂无可选代理")
                return@setOnClickListener
            }

            val list = agentList.map { it.level_name }
            val picker = OptionPicker(this, list)
            picker.setCancelTextColor(resources.getColor(R.color.color_999999))
            picker.setSubmitTextColor(resources.getColor(R.color.color_FF98A0))
            picker.setTitleTextColor(resources.getColor(R.color.color_FF98A0))
            picker.setDividerColor(resources.getColor(R.color.color_FF98A0))
            // Preselects the level currently in the filter. Before any choice levelId is empty,
            // nothing matches, and the index is -1.
            picker.selectedIndex = agentList.firstOrNull { it.id.toString() == mSearchAgentParams.levelId }
                ?.let { agentList.indexOf(it) } ?: -1
            picker.setTextColor(resources.getColor(R.color.color_FF98A0))
            picker.setOnOptionPickListener(object :
                OptionPicker.OnOptionPickListener() {
                override fun onOptionPicked(index: Int, item: String?) {
                    // A new level starts a fresh search from page 1. The search text is kept, so
                    // the level and keyword filters combine.
                    mSearchAgentParams.pageIndex = 1
                    findViewById<TextView>(R.id.order_filter_category).text = item
                    mSearchAgentParams.levelId = agentList[index].id.toString()
                    getAgentList()
                }
            })
            picker.show()
        }

        // Starts loading the order detail. The agent list is requested from the detail observer,
        // not here.
        mViewModel.chainOrderSplitContent(mOrderId, mActivityType)
    }
}
