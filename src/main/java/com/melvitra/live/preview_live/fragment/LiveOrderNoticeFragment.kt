/*
 * Shows LiveOrderBean rows in a multi-type adapter, with refresh, load-more and the search bar
 * turned off. registerClasses sets up five LiveOrderProductManager instances under keys 1 to 5 and
 * a LiveOrderAddManager under 1314. All five product managers share one recommend callback that
 * edits the adapter's own items. queryData adds a type-1314 entry to the adapter data on page 1,
 * and loadDataSuccess binds the loaded list to the recycler.
 */
package com.melvitra.live.preview_live.fragment

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.interfaces.GetSelectDatasInterface
import com.melvitra.live.preview_live.viewmanager.LiveOrderAddManager
import com.melvitra.live.preview_live.viewmanager.LiveOrderProductManager
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.widget.AutoPageRecycleView

class LiveOrderNoticeFragment : LiveOrderFragment() {

    override fun registerClasses() {
        val currentActivity = mActivity as FragmentActivity
        // The five managers are built with the same arguments, so they differ only in the key each
        // is registered under below.
        val benefitManager = LiveOrderProductManager(currentActivity, true, false, mViewModel)
        val multipleManager1 = LiveOrderProductManager(currentActivity, true, false, mViewModel)
        val multipleManager2 = LiveOrderProductManager(currentActivity, true, false, mViewModel)
        val groupBoughtManager = LiveOrderProductManager(currentActivity, true, false, mViewModel)
        val findExposeManager = LiveOrderProductManager(currentActivity, true, false, mViewModel)
        // Only one item can be recommended at a time; toggling a recommended item clears it
        val recommendCall: ((Int, LiveOrderBean) -> Unit) = { _, data ->
            if (data.isRecommend == null || data.isRecommend == 0) {
                // Each adapter item is cast to LiveOrderBean, so a non-LiveOrderBean item would
                // throw ClassCastException. Example: if A has 1 and B has null, tapping B sets A
                // to 0 and B to 1, and tapping B again leaves no item recommended.
                mAdapter.getAllData().forEach {
                    (it as LiveOrderBean).isRecommend = 0
                }
                data.isRecommend = 1
                mAdapter.notifyDataSetChanged()
            } else {
                data.isRecommend = 0
                mAdapter.notifyDataSetChanged()
            }
        }
        benefitManager.setRecommendBlock(recommendCall)
        multipleManager1.setRecommendBlock(recommendCall)
        multipleManager2.setRecommendBlock(recommendCall)
        groupBoughtManager.setRecommendBlock(recommendCall)
        findExposeManager.setRecommendBlock(recommendCall)
        // The third argument is the registration key, and 1314 is the same number as the type of
        // the entry queryData adds.
        mAdapter.register(LiveOrderBean::class.java, multipleManager1, 1)
        mAdapter.register(LiveOrderBean::class.java, benefitManager, 2)
        mAdapter.register(LiveOrderBean::class.java, multipleManager2, 3)
        mAdapter.register(LiveOrderBean::class.java, groupBoughtManager, 4)
        mAdapter.register(LiveOrderBean::class.java, findExposeManager, 5)

        mAdapter.register(LiveOrderBean::class.java, LiveOrderAddManager(currentActivity, object : GetSelectDatasInterface<LiveOrderBean>{
            override fun getData(): ArrayList<LiveOrderBean> {
                // The cast throws ClassCastException if getAllData does not return an ArrayList.
                return mAdapter.getAllData() as ArrayList<LiveOrderBean>
            }
        }), 1314)
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun initEventAndData() {
        super.initEventAndData()
        // view!! throws if this runs while the fragment has no view.
        view!!.findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).disableRefresh()
        view!!.findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).disableLoadMore()
        view!!.findViewById<LinearLayoutCompat>(R.id.search_container).goneViews()
    }

    override fun loadDataSuccess(totalList: List<LiveOrderBean>) {
        view!!.findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).bindList(totalList, mAdapter)
    }

    fun getAdapter(): MultipleViewAdapter {
        return mAdapter
    }

    fun getAllLiveOrderData(): ArrayList<LiveOrderBean> {
        return mAdapter.getAllData() as ArrayList<LiveOrderBean>
    }

    override fun queryData(page: Int, isShowDialog: Boolean) {
        // The first page starts with the "add" entry handled by LiveOrderAddManager
        if (page == 1) {
            // This appends to the adapter's current list without calling any notify method, and
            // repeated page-1 queries each add one more entry.
            mAdapter.getAllData().add(LiveOrderBean(type = 1314, id = -520))
        }
    }
}
