/*
 * Keeps the order section of a live-notice screen in step with event-bus messages. init attaches
 * an order-list child fragment to a container and subscribes, bound to the lifecycle owner, to a
 * delete event carrying a position and a selection event carrying chosen orders. Both handlers
 * edit the fragment's own list in place, refresh its adapter and rewrite the count label.
 * Selection also keeps the type-1314 entry last, makes sure one order is recommended and stores
 * the list on the view model.
 */
package com.melvitra.live.preview_live.presenters

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.extensions.formatHtmlStr
import com.melvitra.live.preview_live.fragment.LiveOrderNoticeFragment
import com.melvitra.live.preview_live.vm.LiveNoticeVm
import com.garvinex.live.R

class LiveCreateNoticePresenter(
    val activity: FragmentActivity,
    private val mFragment: Fragment,
    private val lifecycleOwner: LifecycleOwner,
    private val rootView: View,
    val mViewModel: LiveNoticeVm
) {
    /**
     * Created on first use, which is the transaction in registerObservers, so every handler works
     * on this same instance.
     */
    private val mOrderNoticeFragment by lazy {
        LiveOrderNoticeFragment()
    }
    private val mLiveNoticeOrderLabel: TextView by lazy {
        rootView.findViewById(R.id.mLiveNoticeOrderLabel)
    }

    fun init() {
        registerObservers()
        initData()
    }

    private fun refreshOrderTitle(list: List<LiveOrderBean>) {
        // Subtracts one for the type-1314 entry the list always carries, so [A, B, add] shows a
        // count of 2 in the HTML-coloured suffix.
        mLiveNoticeOrderLabel.text = "添加订单  <font color='#ff98a0'>(已设置${list.size - 1}个)</font>".formatHtmlStr()
    }

    private fun registerObservers() {
        mFragment.childFragmentManager.beginTransaction()
            .add(R.id.mLiveNoticeOrderContainer, mOrderNoticeFragment).commit()

        LiveEventBus
            .get<Int>("live_notice_delete_order", Int::class.java)
            .observe(lifecycleOwner) { position ->
                val list = mOrderNoticeFragment.getAllLiveOrderData()
                // The position indexes straight into the fragment's backing list, so removing here
                // is what the adapter shows after the refresh below.
                list.removeAt(position)
                mOrderNoticeFragment.getAdapter().notifyDataSetChanged()
                refreshOrderTitle(list)
            }

        LiveEventBus
            .get("live_order_choose_success", List::class.java)
            .observe(lifecycleOwner) { chooseList ->
                if (chooseList.isNullOrEmpty().not()) {
                    val list = mOrderNoticeFragment.getAllLiveOrderData()
                    // type 1314 marks the "add order" entry, which is kept at the end of the list
                    val addBean = list.firstOrNull { it.type == 1314 }
                    // The entry is taken out so the chosen orders land before it and it can be
                    // appended again afterwards.
                    list.removeAt(list.indexOf(addBean))
                    @Suppress("UNCHECKED_CAST")
                    list.addAll(chooseList as List<LiveOrderBean>)
                    // Restores the entry at the end, e.g. [A, add] plus chosen [B, C] gives [A, B,
                    // C, add].
                    list.add(addBean!!)
                    setupFirstRecommendIfNot(list)
                    // The view model gets the same list object the fragment shows, not a copy.
                    mViewModel.mNoticeOrderAllList = list
                    mOrderNoticeFragment.getAdapter().notifyDataSetChanged()
                    refreshOrderTitle(list)
                }
            }
    }

    /**
     * When no item has isRecommend 1, marks the first non-1314 item; [B, C, add] with none set
     * makes B recommended, and a list holding only the add entry stays unchanged.
     */
    private fun setupFirstRecommendIfNot(list: ArrayList<LiveOrderBean>) {
        var hasRecommended = false
        list.forEach {
            if (it.isRecommend == 1) {
                hasRecommended = true
            }
        }
        if (!hasRecommended) {
            list.firstOrNull { it.type != 1314 }?.isRecommend = 1
        }
    }

    private fun initData() {

    }
}
