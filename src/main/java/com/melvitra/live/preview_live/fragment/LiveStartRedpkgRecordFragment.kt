/*
 * Shows the paged red-packet records of one live room. The adapter is attached and
 * RedpkgRecordBean rows are registered, each LiveData result from the view model is bound to the
 * list, and load-more, pull-to-refresh and the first load all request the list's current page for
 * the same live id.
 */
package com.melvitra.live.preview_live.fragment

import androidx.lifecycle.Observer
import com.melvitra.live.preview_live.bean.RedpkgRecordBean
import com.melvitra.live.preview_live.viewmanager.LiveStartRecpkgRecordManager
import com.melvitra.live.preview_live.vm.LiveRedPkgVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import kotlinx.android.synthetic.main.fragment_redpkg_record.*

class LiveStartRedpkgRecordFragment : BaseViewModelFragment<LiveRedPkgVm>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_redpkg_record
    }

    private val mLiveId by lazy {
        // Falls back to 0 when there are no arguments, and getInt itself returns 0 when "id" is
        // absent.
        arguments?.getInt("id") ?: 0
    }

    private val mAdapter by lazy {
        MultipleViewAdapter()
    }

    override fun initEventAndData() {
        // The adapter is attached and its row type registered before any data is set or observed.
        mAdapter.initRecyclerView(mRedpkgRecordRecycle.recycleView)
        registerClasses()
        mAdapter.setAllData(arrayListOf())
        mViewModel.mRedPkgRecordLiveData.observe(this, Observer {
            mRedpkgRecordRecycle.bindList(it, mAdapter)
        })

        mRedpkgRecordRecycle.setOnLoadMoreListener {
            mViewModel.getRedPkgRecords(mLiveId, mRedpkgRecordRecycle.getCurrentPage())
        }

        mRedpkgRecordRecycle.setOnRefreshListener {
            // The page is reset before the request, so a refresh fetches the first page again.
            mRedpkgRecordRecycle.resetPage()
            mViewModel.getRedPkgRecords(mLiveId, mRedpkgRecordRecycle.getCurrentPage())
        }

        // The first load uses whatever page the list starts on.
        mViewModel.getRedPkgRecords(mLiveId, mRedpkgRecordRecycle.getCurrentPage())
    }




    private fun registerClasses() {
        mAdapter.register(RedpkgRecordBean::class.java, LiveStartRecpkgRecordManager(activity!!))
    }

    override fun getModelClass() = LiveRedPkgVm::class.java
}
