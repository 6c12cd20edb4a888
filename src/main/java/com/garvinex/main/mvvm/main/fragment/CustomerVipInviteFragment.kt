/*
 * Shows a single, unpaged list of invite entries for one user id taken from the fragment
 * arguments. On setup, initEventAndData binds the adapter to the list's RecyclerView and registers
 * a view manager for CustomerInviteEntity rows. It then turns off load-more and pull-to-refresh
 * and asks the view model once for the entries, binding whatever comes back into the list.
 */
package com.garvinex.main.mvvm.main.fragment

import android.content.Context
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.CustomerVipInviteVManager
import com.garvinex.main.mvvm.main.entity.CustomerInviteEntity
import com.garvinex.main.mvvm.main.vm.CustomerManagerVipVm
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import kotlinx.android.synthetic.main.fragment_customer_manage.*

class CustomerVipInviteFragment : BaseViewModelFragment<CustomerManagerVipVm>() {

    private val mAdapter by lazy {
        MultipleViewAdapter()
    }

    // Falls back to an empty string when the arguments or the "userId" key are missing, and the
    // request is still sent with that value.
    private val mCustomerUserId: String by lazy {
        arguments?.getString("userId") ?: ""
    }

    override fun getModelClass(): Class<CustomerManagerVipVm>  = CustomerManagerVipVm::class.java

    override fun getLayoutId(): Int = R.layout.fragment_customer_manage

    override fun initObserver() {
        super.initObserver()

    }

    override fun initEventAndData() {
        mAdapter.initRecyclerView(customer_manage_list_recycle.recycleView)
        mAdapter.register(CustomerInviteEntity::class.java, CustomerVipInviteVManager(mActivity as Context))
        customer_manage_list_recycle.disableLoadMore()
        customer_manage_list_recycle.disableRefresh()
        loadData()
    }

    private fun loadData(){
        mViewModel.getVipInvitePeople(mCustomerUserId){
            customer_manage_list_recycle.bindList(it,mAdapter)
        }
    }


}
