/*
 * The fragment shows the orders already set up for one live session and lets the user reorder,
 * delete and recommend them. It loads them through getSetupOrders, keeps only those passing
 * LiveUtil.filterValidTimeList, and binds them to a list with no refresh or paging. Five product
 * managers share the same delete and recommend callbacks and are registered on one adapter. After
 * a long-press drag settles, or after a load or a delete, resortOrder sends the adapter's current
 * order to LiveOrderListVm. LiveEventBus brings delete results in and sends out the total count,
 * title changes and recommend changes.
 */
package com.melvitra.live.preview_live.fragment

import android.os.Handler
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.extensions.showToastDialog
import com.melvitra.live.preview_live.helpers.LiveOrderDragBgHelper
import com.melvitra.live.preview_live.interfaces.ILiveOrderDeleteInterface
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.viewmanager.LiveOrderProductManager
import com.melvitra.live.preview_live.vm.LiveOrderListVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.adapter.multiple.OnMultipleViewDragChangeListener
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.widget.AutoPageRecycleView

class LiveOrderStartFragment : LiveOrderFragment() {

    /**
     * A Bundle returns 0 for a missing key, so this is 0 both with no arguments and with no "id".
     */
    val liveId by lazy {
        arguments?.getInt("id") ?: 0
    }

    val noticeId by lazy {
        arguments?.getInt("noticeId") ?: 0
    }

    /**
     * With no argument, Handler binds to the looper of the thread that first reads this lazy
     * value, which is the thread the drag callbacks run on.
     */
    private val mHandler by lazy { Handler() }


    /**
     * Uses view!!, so it must run after the fragment's view exists. All five managers get the same
     * constructor arguments and callbacks and differ only in the key, 1 to 5, they are registered
     * under.
     */
    override fun registerClasses() {
        val mOrderThKitManager = LiveOrderProductManager(
            activity!!,
            true,
            false,
            mViewModel
        )
        val mOrderMnyouKitManager = LiveOrderProductManager(
            activity!!,
            true,
            false,
            mViewModel
        )
        val mOrderPenerMenyouManager = LiveOrderProductManager(
            activity!!,
            true,
            false,
            mViewModel
        )
        val mOrderNativeManManager = LiveOrderProductManager(
            activity!!,
            true,
            false,
            mViewModel
        )
        val mOrderInteractManager = LiveOrderProductManager(
            activity!!,
            true,
            false,
            mViewModel
        )
        // One dialog action only redraws the adapter, so the row goes back to its normal look. The
        // other deletes with the flag set. Without a dialog, the order is deleted at once.
        val deleteCall = object : ILiveOrderDeleteInterface {
            override fun deleteOrder(data: LiveOrderBean, isShowDialog: Boolean) {
                if (isShowDialog) {
                    (mActivity as FragmentActivity).showToastDialog(
                        "温馨提示",
                        "是否确认删除此订单?",
                        "确认",
                        "取消",
                        {
                            mAdapter.notifyDataSetChanged()
                        },
                        {
                            realDeleteSingleOrder(data, true)
                        }
                    )
                } else {
                    realDeleteSingleOrder(data)
                }
            }
        }

        // The value flips between 1 and 0, and null or any value other than 1 counts as "off". For
        // example, 2 becomes 1 and 1 becomes 0. The bean changes in place before the request, and
        // the list redraws when mChangeOrderRecommendSuccess emits.
        val recommendCall: (position: Int, LiveOrderBean) -> Unit = { _, currentBean ->
            if (currentBean.isRecommend == null || currentBean.isRecommend != 1) {
                currentBean.isRecommend = 1
            } else {
                currentBean.isRecommend = 0
            }
            mViewModel.changeOrderRecommendStatus(liveId, currentBean)
        }

        configParamsAndBlock(mOrderPenerMenyouManager, deleteCall, recommendCall)
        configParamsAndBlock(mOrderNativeManManager, deleteCall, recommendCall)
        configParamsAndBlock(mOrderInteractManager, deleteCall, recommendCall)
        configParamsAndBlock(mOrderThKitManager, deleteCall, recommendCall)
        configParamsAndBlock(mOrderMnyouKitManager, deleteCall, recommendCall)

        mAdapter.register(LiveOrderBean::class.java, mOrderThKitManager, 1)
        mAdapter.register(LiveOrderBean::class.java, mOrderPenerMenyouManager, 2)
        mAdapter.register(LiveOrderBean::class.java, mOrderNativeManManager, 3)
        mAdapter.register(LiveOrderBean::class.java, mOrderInteractManager, 4)
        mAdapter.register(LiveOrderBean::class.java, mOrderMnyouKitManager, 5)


        initDrag()
        (view!!.findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).recycleView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }

    /**
     * Every manager gets countdown display on and sort display off.
     */
    private fun configParamsAndBlock(
        manager: LiveOrderProductManager,
        deleteCall: ILiveOrderDeleteInterface,
        recommendCall: (Int, LiveOrderBean) -> Unit
    ) {
        manager.apply {
            setDeleteBlock(deleteCall)
            setRecommendBlock(recommendCall)
            setCountDownStatus(true)
            setShowSortStatus(false)
        }
    }

    /**
     * Only asks the view model to delete, and the adapter's list is left unchanged here.
     */
    fun realDeleteSingleOrder(data: LiveOrderBean, isMunuallyDelete: Boolean = false) {
        mViewModel.deleteLiveOrder(liveId, data)
    }

    /**
     * Any item may move over any other, and dragging starts on a long press. Swipe and removal are
     * off. The drag callbacks only switch the row background through LiveOrderDragBgHelper.
     */
    private fun initDrag() {
        mAdapter.setOnMultipleViewDragListener(object : OnMultipleViewDragChangeListener {

            override fun canMove(
                allData: MutableList<Any>,
                formPosition: Int,
                toPosition: Int
            ): Boolean {
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun canRemove(allData: MutableList<Any>, removePosition: Int): Boolean {
                return false
            }

            override fun canDropOver(): Boolean {
                return true
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun clearBg(itemView: View) {
                LiveOrderDragBgHelper.clearBg(itemView)
            }

            override fun onItemSwipe(itemView: View) {
                LiveOrderDragBgHelper.showBg(itemView)
            }

            // Each idle posts its own delayed call, so several drags finishing within 250 ms each
            // trigger a resort.
            override fun onItemIdle(itemView: View) {
                LiveOrderDragBgHelper.showBg(itemView)
                // Persist the new order shortly after the drag has settled
                mHandler.postDelayed({
                    resortOrder()
                }, 250)
            }

            override fun onItemDrag(itemView: View) {
               LiveOrderDragBgHelper.showBg(itemView)
            }
        })
    }

    private fun resortOrder() {
        // The unchecked cast assumes every adapter item is a LiveOrderBean, and the call sends the
        // list in its current displayed order.
        LiveOrderListVm.resortLiveOrder(mViewModel, liveId, mAdapter.allData as List<LiveOrderBean>)
        mAdapter.notifyDataSetChanged()
    }

    override fun initObserver() {
        super.initObserver()
        // After removing the deleted rows, the remaining order is resorted so the saved positions
        // match what is shown.
        LiveEventBus.get("live_order_start_delete_success", List::class.java)
            .observe(this, {
                refreshViewWhenDeleteSuccess(it as List<LiveOrderBean>)
                resortOrder()
            })

        mViewModel.mChangeOrderRecommendSuccess.observe(this, { changeId ->
            val allData = mAdapter.allData
            // first throws if no item in the list has changeId.
            val findBean =
                allData.first { (it as LiveOrderBean).id == changeId } as LiveOrderBean
            // Only one order may be recommended at a time
            if (findBean.isRecommend != null && findBean.isRecommend == 1) {
                allData.forEach {
                    (it as LiveOrderBean).isRecommend = 0
                }
                findBean.isRecommend = 1
            }
            // If the bean is now 0, the others are left as they are. For example, turning off
            // order 7 does not change any other order's flag.
            mAdapter.notifyDataSetChanged()
            LiveEventBus.get("live_recommend_status_changed", LiveOrderBean::class.java)
                .post(findBean)
        })
    }

    /**
     * The whole list comes from one load, so pull-to-refresh, load-more and the search bar are
     * turned off.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        view!!.findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).disableRefresh()
        view!!.findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).disableLoadMore()
        goneViews(view!!.findViewById<LinearLayoutCompat>(R.id.search_container))
    }

    /**
     * The adapter gets a new ArrayList<Any> copy of the filtered list. The count posted is the
     * filtered size, so 10 loaded with 3 expired posts 7. resortOrder then saves that order.
     */
    override fun loadDataSuccess(totalList: List<LiveOrderBean>) {
        val filterList = LiveUtil.filterValidTimeList(totalList)
        view!!.findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).bindList(ArrayList<Any>(filterList), mAdapter)

        LiveEventBus.get("live_order_refresh_total_count", Int::class.java).post(filterList.size)
        resortOrder()
    }

    val adapter: MultipleViewAdapter
        get() = mAdapter

    /**
     * The posted change is -1 for a single delete even if the row was not found, and -1 for an
     * empty list too. For n > 1 it is -n, so 3 deletes post -3.
     */
    private fun refreshViewWhenDeleteSuccess(deleteList: List<LiveOrderBean>) {
        val allData = mAdapter.allData
        var changeCount = -1
        if (deleteList.size == 1) {
            val deletedOrder = deleteList[0]
            // indexOf matches with equals, and the single-row path uses notifyItemRemoved so only
            // that row animates out.
            val position = allData.indexOf(deletedOrder)
            if (position != -1) {
                allData.removeAt(position)
                mAdapter.notifyItemRemoved(position)
            }
        } else if (deleteList.size > 1) {
            // remove deletes only the first item equal to each entry.
            deleteList.forEach {
                 allData.remove(it)
            }
            mAdapter.notifyDataSetChanged()
            changeCount = deleteList.size * (-1)
        }
        LiveEventBus.get("live_refresh_live_order_title", Int::class.java).post(changeCount)
    }

    /**
     * This is the adapter's own list, only cast, so changes through it change the displayed data
     * without notifying the adapter.
     */
    val allLiveOrderData: MutableList<LiveOrderBean>
        get() {
            return mAdapter.allData as MutableList<LiveOrderBean>
        }

    /**
     * page and isShowDialog are not used. Every query reloads the whole list for the "id"
     * argument, the same value as liveId.
     */
    override fun queryData(page: Int, isShowDialog: Boolean) {
        mViewModel.getSetupOrders(arguments?.getInt("id") ?: 0)
    }

}
