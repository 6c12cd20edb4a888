/*
 * Shows a paged, refreshable list of VIP customers for one sort type, and opens a chat for a
 * tapped customer. initEventAndData wires the adapter and listeners, then makes a first load with
 * the dialog flag set. Later pages are requested with the list widget's current page. refreshData
 * resets the page and reloads with the dialog flag. refreshIfHasChangeNotify does the same only
 * when the view model's waitUpdates entry for this sort type is true, then clears that entry. Both
 * public methods return early until isLoaded() is true.
 */
package com.garvinex.main.mvvm.main.fragment

import android.content.Context
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.CustomVipContentVManager
import com.garvinex.main.mvvm.main.entity.CustomerItemVipEntity
import com.garvinex.main.mvvm.main.vm.CustomerManagerVipVm
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.fragment_customer_manage.*

open class CustomerVipManageFragment : BaseViewModelFragment<CustomerManagerVipVm>() {

    private val mAdapter by lazy {
        MultipleViewAdapter()
    }
    // Defaults to 1 when the arguments or the key are missing. The same value keys waitUpdates and
    // is passed to the row view manager.
    private val mSortType: Int by lazy {
        arguments?.getInt("sortType", 1) ?: 1
    }
    // Looked up through ARouter on first use, which is the first item tap.
    private val iChatRequestProvider: IChatRequestProvider by lazy {
        ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
    }

    override fun getModelClass(): Class<CustomerManagerVipVm>  = CustomerManagerVipVm::class.java

    override fun getLayoutId(): Int = R.layout.fragment_customer_manage

    override fun initObserver() {
        super.initObserver()

    }

    override fun initEventAndData() {
        mAdapter.initRecyclerView(customer_manage_list_recycle.recycleView)
        mAdapter.register(CustomerItemVipEntity::class.java, CustomVipContentVManager(mActivity as Context,mSortType))
        customer_manage_list_recycle.setOnLoadMoreListener { loadData() }
        customer_manage_list_recycle.setOnRefreshListener {
            // Resetting first makes the reload use the restarted page number instead of continuing
            // from the last page loaded.
            customer_manage_list_recycle.resetPage()
            loadData()
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mAdapter.allData[position] as CustomerItemVipEntity
            context?.let {
                iChatRequestProvider.startChat(it, data.userId.toString(), data.chatId, data.userName)
            }
        }
        loadData(true)
    }

    private fun loadData(isShowDialog: Boolean = false){
        mViewModel.getVipCustomers(isShowDialog,mSortType,customer_manage_list_recycle.currentPage){
            customer_manage_list_recycle.bindList(it.shopCustomer as List<Any>?,mAdapter)
        }
    }

    fun refreshData(){
        if (!isLoaded()){
            return
        }
        customer_manage_list_recycle.resetPage()
        mViewModel.getVipCustomers(true,mSortType,customer_manage_list_recycle.currentPage){
            customer_manage_list_recycle.bindList(it.shopCustomer as List<Any>?,mAdapter)
        }
    }

    fun refreshIfHasChangeNotify(){
        if (!isLoaded()){
            return
        }
        val hasChanged = mViewModel.waitUpdates[mSortType]
        // A null entry means the sort type was never marked, and false means it is already
        // handled. Neither case triggers a reload.
        if (hasChanged == null || !hasChanged){
            return
        }
        refreshData()
        // Cleared only after the reload is requested, so a skipped refresh keeps the mark for a
        // later call.
        mViewModel.clearSpecialNotifyTask(mSortType)
    }
}
