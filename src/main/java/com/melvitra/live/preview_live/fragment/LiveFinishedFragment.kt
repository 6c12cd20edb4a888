/*
 * Builds the end-of-live summary screen: avatar and name, a cover background, the total live time
 * and a grid of result items. All data comes from LiveStartVm through LiveData, and the fragment
 * only observes and binds it. initEventAndData first sets up the grid, then registers three item
 * managers for LiveFinishValueBean, attaches the observers and finally asks the view model to load
 * the data. Span sizes come from the view model's mFinishAllData list, while the adapter list is
 * replaced each time mFinishLiveData emits.
 */
package com.melvitra.live.preview_live.fragment

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvitra.live.preview_live.bean.LiveFinishValueBean
import com.melvitra.live.preview_live.viewmanager.LiveFinishedBottomLabelManager
import com.melvitra.live.preview_live.viewmanager.LiveFinishedLabelManager
import com.melvitra.live.preview_live.viewmanager.LiveFinishedTextManager
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.textNotNull

/**
 * 直播结束页面
 **/
class LiveFinishedFragment : BaseViewModelFragment<LiveStartVm>() {

    /**
     * Created lazily, so the first use in initView builds it.
     */
    private val mAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }

    override fun getModelClass(): Class<LiveStartVm> {
        return LiveStartVm::class.java
    }

    override fun initEventAndData() {
        // Runs before the data loads so the adapter and grid layout are attached to the
        // RecyclerView. Because it calls requireView(), it works only once the fragment's view
        // exists.
        initView()
        mAdapter.allData = arrayListOf()
        // The same bean class is registered three times. The trailing 1, 2 and 3 are the type
        // numbers that the span lookup below reads, and each picks the label, text or bottom-label
        // layout.
        mAdapter.register(LiveFinishValueBean::class.java, LiveFinishedLabelManager(), 1)
        mAdapter.register(LiveFinishValueBean::class.java, LiveFinishedTextManager(), 2)
        mAdapter.register(LiveFinishValueBean::class.java, LiveFinishedBottomLabelManager(), 3)

        mViewModel.mUserInfoLiveData.observe(this) {
            ImageUtil.showImageAvatar(
                mActivity, it.headImg,
                requireView().findViewById(R.id.mLiveFinishedImg), size = (50f).dp2px()
            )
            requireView().findViewById<TextView>(R.id.mLiveOverName).textNotNull(it.name)
        }

        mViewModel.mCoverBitmapLiveData.observe(this) {
            ImageUtil.showImage(
                mActivity,
                it,
                requireView().findViewById(R.id.mLiveFinishedBg),
                R.mipmap.live_banner_place_holder
            )
        }
        mViewModel.mLiveOverInfoLiveData.observe(this) {
            requireView().findViewById<TextView>(R.id.mLiveTotalTime).text =
                it.liveTime
        }

        // These calls run in order: fill the finish data, load it from the fragment arguments,
        // then request the user info that the avatar observer above displays.
        mViewModel.fillFinishData()
        mViewModel.getLiveFinishData(arguments)
        mViewModel.getUserInfo(mContext)
    }

    private fun initView() {
        mAdapter.initRecyclerView(requireView().findViewById(R.id.mLiveFinishedRecycle))
        val gridLayoutManager = GridLayoutManager(mActivity, 3)
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Checks for a null or empty list before the position is used as an index.
                if (mViewModel.mFinishAllData.isNullOrEmpty()) {
                    return 0
                }
                // Types 1 and 3 fill the whole row (3 of 3 spans) and other types take one span,
                // so three type-2 items share a row.
                return when (mViewModel.mFinishAllData[position].type) {
                    1, 3 -> 3
                    else -> 1
                }
            }
        }
        gridLayoutManager.spanSizeLookup = spanSizeLookup
        requireView().findViewById<RecyclerView>(R.id.mLiveFinishedRecycle).layoutManager =
            gridLayoutManager

        //返回
        requireView().findViewById<TextView>(R.id.mLiveFinishBack).setOnClickListener {
            mActivity.finish()
        }
    }

    override fun initObserver() {
        mViewModel.mFinishLiveData.observe(this) {
            // Each emission replaces the whole adapter list instead of appending to it.
            mAdapter.allData = it
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_finished
    }
}
