/*
 * Shows one category of group-sale orders in a paged list with pull-to-refresh and load-more. The
 * category comes from the fragment arguments through loadedType. Every load passes the current
 * page and the shared mSearchParams object to the view model's getOrderList. Its callback updates
 * the header text, clears the adapter's countdowns and binds the returned page. Filter changes,
 * type switches and the observed LiveEventBus events all reset to the first page and reload.
 * initEventAndData must run before setType, because setType writes to the lateinit adapter.
 */
package com.garvinex.main.mvvm.mall.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.activity.GroupSaleOrderActivity
import com.garvinex.main.mvvm.mall.adapter.GroupSaleOrderAdapter
import com.garvinex.main.mvvm.mall.entity.GroupSaleCategoryEnum
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleSearchParams
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import kotlinx.android.synthetic.main.fragment_customer_order_list.*

class GroupSaleListFragment : BaseViewModelFragment<GroupSaleOrderListVM>() {

    // One mutable instance is used for every request; refreshDataByParams copies fields into it
    // instead of replacing it.
    private val mSearchParams = GroupSaleSearchParams("", "", "", "","","desc",1)
    // Created lazily by showLocalDialog and set back to null on dismiss, so each dismissal cancels
    // one dialog and the next show builds a new one.
    private var loadingDialog: Dialog? = null
    lateinit var orderAdapter: GroupSaleOrderAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_customer_order_list
    }

    // loadedType reads the type from arguments, so the adapter's mType is updated here to match
    // it.
    fun setType(type: Int) {
        arguments = Bundle().apply { putInt("type", type) }
        orderAdapter.mType = type
        refreshOrder("", true)
    }

    fun refreshDataByParams(params:GroupSaleSearchParams){
       mSearchParams.startTime = params.startTime
        mSearchParams.endTime = params.endTime
        mSearchParams.minPrice = params.minPrice
        mSearchParams.maxPrice = params.maxPrice
        mSearchParams.searchStr = params.searchStr
        mSearchParams.sortType = params.sortType
        mSearchParams.splitType = params.splitType
        // Applies the new filters from page one, with the loading dialog shown.
        refreshOrder("",true)
    }

    override fun initEventAndData() {
        initObservers()
        // The adapter gets the type current at creation; later changes reach it only through
        // setType.
        orderAdapter = GroupSaleOrderAdapter(R.layout.item_group_sale_order, mActivity as GroupSaleOrderActivity, mViewModel, loadedType)
        orderAdapter.emptyView = View.inflate(mContext, R.layout.view_empty_list, null)
        customer_order_recycle!!.recycleView.layoutManager = LinearLayoutManager(mContext)
        customer_order_recycle!!.recycleView.adapter = orderAdapter
        customer_order_recycle!!.bindList(ArrayList(), orderAdapter)

        orderAdapter.setOnItemClickListener { adapter, view, position ->
            val innerData = (orderAdapter.data[position] as GroupSaleOrderEntity)
            // Passes loadedType as the detail screen's state.
            ARouter.getInstance().build("/mall/GroupMallOrderDetail")
                .withString("orderId", innerData.order?.mi_order_id.toString())
                .withInt("state",loadedType).navigation()
        }
        customer_order_recycle.setOnRefreshListener {
            // Pull-to-refresh resets to the first page and reloads without the local dialog.
            customer_order_recycle.resetPage()
            loadData(false)
        }

        customer_order_recycle.setOnLoadMoreListener {
            // Load-more does not reset, so the recycle view's current page is requested.
            loadData(false)
        }
        loadData(true)
    }

    override fun getModelClass() = GroupSaleOrderListVM::class.java

    // The same flag decides whether the local dialog is shown, whether the callback dismisses it,
    // and what the view model receives.
    private fun loadData(showDialog:Boolean =true) {
        if(showDialog){
            showLocalDialog()
        }

        mViewModel.getOrderList(loadedType,customer_order_recycle.currentPage,showDialog,mSearchParams) {
            if(showDialog){
                dismissLocalDialog()
            }
            updateTitle()
            // Countdowns are cleared before rebinding, so timers from replaced rows do not carry
            // over.
            orderAdapter.clearCountDown()
            customer_order_recycle!!.bindList(it, orderAdapter)
        }
    }

    private fun dismissLocalDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.cancel()
            loadingDialog = null
        }
    }

    private fun showLocalDialog() {
        if (loadingDialog == null) {
            loadingDialog = createDialog()
        }
        loadingDialog?.show()
    }

    private fun initObservers() {
        // Each event below resets to page one and reloads the whole list with the dialog shown,
        // whatever order it names.
        LiveEventBus.get("group_sale_cancel_order", String::class.java)
            .observe(this, Observer {
                refreshOrder(it)
            })
        LiveEventBus.get("group_sale_confirm_order", Pair::class.java)
            .observe(this, Observer {
                // Unchecked cast; only the first element is used.
                val item = it as Pair<String, Boolean>
                refreshOrder(item.first)
            })
        LiveEventBus.get("group_sale_confirm_receive_goods", String::class.java)
            .observe(this, Observer {
                refreshOrder(it)
            })
        LiveEventBus.get("group_sale_agree_return_goods", String::class.java)
            .observe(this, Observer {
                refreshOrder(it)
            })
        LiveEventBus.get("group_sale_refuse_goods", String::class.java)
            .observe(this, Observer {
                refreshOrder(it)
            })
        LiveEventBus.get("group_sale_agree_refund", String::class.java)
            .observe(this, Observer {
                refreshOrder(it)
            })
        LiveEventBus.get("group_sale_refuse_refund", String::class.java)
            .observe(this, Observer {
                refreshOrder(it)
            })
        LiveEventBus.get("group_sale_identify_auth", String::class.java)
            .observe(this, Observer {
                refreshOrder(it)
            })
        LiveEventBus.get<Any>("group_sale_split_order_success")
            .observe(this, Observer {
                refreshOrder("")
            })
        LiveEventBus.get<String>("chain_order_success_refresh")
            .observe(this, Observer {
                refreshOrder("")
            })
        LiveEventBus.get<Any>("group_sale_refresh_sms_count")
            .observe(this, Observer {
                refreshOrder("")
            })
    }

    private fun refreshOrder(orderId: String, showDialog: Boolean=true) {
        // Events or calls that arrive before the fragment is loaded are ignored.
        if (!isLoaded) return
        customer_order_recycle.resetPage()
        loadData(showDialog)
    }

    private val loadedType: Int
        get() = arguments?.getInt("type") ?: GroupSaleCategoryEnum.UNPROCESS.value

    // Returns the position of the first row whose order id string equals orderId, or -1. For
    // example, with rows holding ids 5 and 7, "7" gives 1.
    private fun findIndex(orderId: String): Int {
        val item = orderAdapter.data.firstOrNull {
            !it.order?.mi_order_id.toString().isNullOrEmpty() && it.order?.mi_order_id.toString() == orderId
        }
        if (item != null) {
            return orderAdapter.data.indexOf(item)
        }
        return -1
    }

    internal fun updateTitle(){
        var title: String = mContext.resources.getString(R.string.group_sale_list_hint_normal)

        // UNPROCESS and HAD_CANCELED show the lack-identify hint; every other type keeps the
        // normal hint.
        when (loadedType) {
            GroupSaleCategoryEnum.UNPROCESS.value, GroupSaleCategoryEnum.HAD_CANCELED.value -> {
                title = mContext.resources.getString(R.string.group_sale_list_hint_lack_identify)
            }
            GroupSaleCategoryEnum.HAD_DELIVERED.value, GroupSaleCategoryEnum.HAD_COMPLETED.value -> {
                title = mContext.resources.getString(R.string.group_sale_list_hint_normal )
            }
        }
        tv_order_dec.text = title
    }

    override fun onDestroy() {
        // onDestroy can run before initEventAndData has created the adapter, so the lateinit is
        // checked first.
        if(::orderAdapter.isInitialized){
            orderAdapter.clearCountDown()
        }
        super.onDestroy()
    }
}
