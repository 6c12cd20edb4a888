/*
 * Shows a paged customer list. initEventAndData binds a MultipleViewAdapter to the
 * AutoPageRecycleView's RecyclerView, registers a row view manager for CustomerManagerListEntity,
 * and loads with a dialog. Each load asks CustomerManagerVm.getCustomers for the list view's
 * current page and hands the result to bindList with the adapter. Pull-to-refresh and refreshData
 * reset the page first, while load-more reads currentPage as it is. Separately, each
 * conversation_refresh_unread_count event zeroes the unread count of the matching row and redraws
 * only that row.
 */
package com.garvinex.main.mvvm.main.fragment

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.CustomManageListVManager
import com.garvinex.main.mvvm.main.entity.CustomerManagerListEntity
import com.garvinex.main.mvvm.main.vm.CustomerManagerVm
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import com.tencent.qcloud.tuikit.tuichat.bean.TransportImEntity

class CustomerManageFragment : BaseViewModelFragment<CustomerManagerVm>() {

    private val mAdapter by lazy { MultipleViewAdapter() }

    override fun getModelClass(): Class<CustomerManagerVm> = CustomerManagerVm::class.java

    override fun getLayoutId(): Int = R.layout.fragment_customer_manage

    override fun initObserver() {
        super.initObserver()
        // Clears the unread count of the first customer matching the message's customer id
        LiveEventBus.get("conversation_refresh_unread_count", TransportImEntity::class.java).observe(this){
            val convId=it.msg?.tempCustomerUserId
            var bean:CustomerManagerListEntity?=null
            for (model in mAdapter.allData) {
                // Every adapter item is cast to CustomerManagerListEntity, so any other registered
                // item type would throw here. Ids are compared as strings, e.g. a customerUserId
                // of 42 matches a tempCustomerUserId of "42".
                if ((model as CustomerManagerListEntity).customerUserId.toString() == convId) {
                    bean=model
                    break
                }
            }
            // When no row matches, nothing is changed or redrawn.
            bean?.apply {
                unread=0
                val index= mAdapter.allData.indexOf(this)
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun initEventAndData() {
        mAdapter.initRecyclerView(view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle).recycleView)
        mAdapter.register(
            CustomerManagerListEntity::class.java,
            CustomManageListVManager(mActivity as Context, mViewModel)
        )
        view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle)
            .setOnLoadMoreListener {
                loadData()
            }
        view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle).setOnRefreshListener {
                // The page is reset before loading, so a refresh starts over instead of continuing
                // from the page load-more reached.
                view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle).resetPage()
                loadData()
            }
        loadData(true)
    }

    private fun loadData(isShowDialog:Boolean = false) {
        // isShowDialog defaults to false, so only the first load and refreshData show the dialog.
        mViewModel.getCustomers(isShowDialog,view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle).currentPage){
            view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle).bindList(it,mAdapter)
        }
    }

    fun refreshData(){
        // Returns early while isLoaded is false, so the view!! calls below are not reached then.
        if(!isLoaded){
            return
        }
        view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle).resetPage()
        mViewModel.getCustomers(true,view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle).currentPage){
            view!!.findViewById<AutoPageRecycleView>(R.id.customer_manage_list_recycle).bindList(it,mAdapter)
        }
    }

}
