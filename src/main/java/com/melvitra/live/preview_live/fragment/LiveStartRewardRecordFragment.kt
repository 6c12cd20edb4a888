/*
 * Shows a paged, pull-to-refresh list of reward records for the live session whose id comes from
 * the "id" argument. RewardRecordBean rows are drawn by a view manager registered on the adapter,
 * and each list the view model publishes goes to the list widget's bindList. Refresh resets the
 * page counter before requesting, load-more requests the widget's current page, and one request is
 * made at startup.
 */
package com.melvitra.live.preview_live.fragment

import androidx.lifecycle.Observer
import com.melvitra.live.preview_live.bean.RewardRecordBean
import com.melvitra.live.preview_live.viewmanager.LiveStartRewardRecordManager
import com.melvitra.live.preview_live.vm.LiveRedPkgVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import kotlinx.android.synthetic.main.fragment_reward_record.*

class LiveStartRewardRecordFragment:BaseViewModelFragment<LiveRedPkgVm>() {

    private val mAdapter:MultipleViewAdapter by lazy { MultipleViewAdapter() }

    // With no arguments or no "id" entry this is 0, and 0 is then sent as the live id.
    private val mLiveId:Int by lazy { arguments?.getInt("id")?:0 }

    override fun getLayoutId(): Int = R.layout.fragment_reward_record

    override fun initEventAndData() {
        mAdapter.initRecyclerView(mRewardRecordRecycle.recycleView)

        registerClasses()

        mAdapter.setAllData(mutableListOf())

        // The fragment is the lifecycle owner, so results stop arriving once it is destroyed.
        mViewModel.mRewardRecordLiveData.observe(this, Observer {
            mRewardRecordRecycle.bindList(it,mAdapter);
        });


        mRewardRecordRecycle.setOnLoadMoreListener {
            mViewModel.getRewardRecords(mLiveId,mRewardRecordRecycle.currentPage)
        }

        mRewardRecordRecycle.setOnRefreshListener {
            // The reset has to come first so the request uses the reset page number rather than
            // the next one.
            mRewardRecordRecycle.resetPage()
            mViewModel.getRewardRecords(mLiveId,mRewardRecordRecycle.currentPage)
        }


        mViewModel.getRewardRecords(mLiveId,mRewardRecordRecycle.currentPage)
    }

    private fun registerClasses() {
        // Needs an attached activity, which holds here because it is called from initEventAndData.
        mAdapter.register(
            RewardRecordBean::class.java, LiveStartRewardRecordManager(activity!!))

    }

    override fun getModelClass(): Class<LiveRedPkgVm> = LiveRedPkgVm::class.java
}
