/*
 * Shows the agency authorization history as a mixed-type list. initEventAndData binds the adapter
 * to the RecyclerView and registers one item manager per entity class, onResume asks AuthQueryVM
 * for the history, and the observer pushes each emitted list into the adapter. Because the request
 * is made in onResume, the list is fetched again each time the fragment returns to the foreground.
 */
package com.garvinex.main.mvvm.user.fragment

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.brick.DivideLineItemManager
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.main.mvvm.user.brick.AuthManagerContentManager
import com.garvinex.main.mvvm.user.brick.AuthManagerHeaderManager
import com.garvinex.main.mvvm.user.entity.AgencyHistory
import com.garvinex.main.mvvm.user.entity.AgencyLogBean
import com.garvinex.main.mvvm.user.vm.AuthQueryVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment

class AuthManageFragment : BaseViewModelFragment<AuthQueryVM>(),
        View.OnClickListener {

    /**
     * Created on first access; this one instance receives both the type registrations and every
     * later data update.
     */
    private val adapter by lazy {
        MultipleViewAdapter()
    }

    override fun getModelClass(): Class<AuthQueryVM> = AuthQueryVM::class.java

    override fun getLayoutId(): Int {
        return R.layout.fragment_auth_manage
    }

    override fun onClick(p0: View) {}

    override fun initEventAndData() {
        adapter.initRecyclerView(requireView().findViewById(R.id.recyclerView))
        adapter.register(AgencyHistory::class.java, AuthManagerHeaderManager(this))
        adapter.register(DivideLine::class.java, DivideLineItemManager())
        adapter.register(AgencyLogBean::class.java, AuthManagerContentManager())

        // Registration comes before any data is set, so each item class already has its manager
        // when rows arrive; the empty list clears the screen until the first result.
        adapter.setAllData(listOf())
    }

    override fun onResume() {
        super.onResume()
        mViewModel.searchAgencyHistory()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.agencyHistoryLV.observe(this) {
            adapter.setAllData(it)
        }
    }
}
