package com.melvitra.live.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.activity.LiveOrderAddByLiveActivity
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.fragment.LiveOrderStartFragment
import com.melvitra.live.preview_live.vm.LiveStartOrderVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelDialog

/**
 * Bottom sheet with the orders of the running live "liveId": the order list itself (delete,
 * recommend, drag to sort) is LiveOrderStartFragment; this sheet shows the count in its title and
 * opens the screen that adds more orders, reloading the list when it returns.
 */
class LiveStartOrderManageDialog : BaseViewModelDialog<LiveStartOrderVm>(), View.OnClickListener {

    companion object {
        private const val FRAGMENT_TAG_ORDER = "live_start_order_manage"
    }

    /**
     * Called after the sheet has closed, e.g. to refresh order counts shown elsewhere.
     */
    var mCustomOnDismissListener: (() -> Unit)? = null

    private val liveId: Int by lazy { arguments?.getInt("liveId") ?: 0 }

    private var mOrderCount = 0

    override fun getModelClass(): Class<LiveStartOrderVm> = LiveStartOrderVm::class.java

    override fun getLayoutId(): Int = R.layout.dialog_live_start_order_manage

    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)
        setMargin(0)
        setHeight(520)

        view.findViewById<ImageView>(R.id.mLiveStartOrderManageClose).setOnClickListener(this)
        view.findViewById<TextView>(R.id.mLiveStartOrderManageAdd).setOnClickListener(this)

        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_ORDER) == null) {
            val fragment = LiveOrderStartFragment().apply {
                arguments = Bundle().apply { putInt("id", this@LiveStartOrderManageDialog.liveId) }
            }
            childFragmentManager.beginTransaction()
                .replace(R.id.mLiveStartOrderManageContainer, fragment, FRAGMENT_TAG_ORDER)
                .commit()
        }

        // The list posts its shown size after each load.
        LiveEventBus.get("live_order_refresh_total_count", Int::class.java).observe(this) {
            mOrderCount = it ?: 0
            refreshTitle()
        }
        // Deletions post the number removed as a negative change; the non-negative value posted
        // after a load counts orders before the list drops expired ones, so the count above is
        // kept instead.
        LiveEventBus.get("live_refresh_live_order_title", Int::class.java).observe(this) {
            if (it != null && it < 0) {
                mOrderCount = (mOrderCount + it).coerceAtLeast(0)
                refreshTitle()
            }
        }
        // Orders added from the add screen.
        LiveEventBus.get("live_refresh_live_order", MutableList::class.java).observe(this) {
            orderFragment()?.refreshData()
        }
        // A finished payment lowers the stock shown on the matching orders.
        LiveEventBus.get("live_refresh_live_order_surplus_count", TransportImBean::class.java).observe(this) {
            if (it != null) orderFragment()?.reduceOrderSurplusCount(it)
        }
        refreshTitle()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLiveStartOrderManageClose -> dismiss()
            R.id.mLiveStartOrderManageAdd -> openAddOrder()
        }
    }

    /**
     * The orders already in the live go along, so the add screen leaves them out and numbers the
     * new ones after them.
     */
    private fun openAddOrder() {
        val current = ArrayList(orderFragment()?.allLiveOrderData ?: mutableListOf())
        val intent = Intent(requireActivity(), LiveOrderAddByLiveActivity::class.java)
        intent.putExtra("liveId", liveId)
        intent.putExtra("data", current)
        startActivity(intent)
    }

    private fun orderFragment(): LiveOrderStartFragment? {
        if (!isAdded) return null
        return childFragmentManager.findFragmentByTag(FRAGMENT_TAG_ORDER) as? LiveOrderStartFragment
    }

    private fun refreshTitle() {
        mView?.findViewById<TextView>(R.id.mLiveStartOrderManageTitle)?.text = "直播订单（$mOrderCount）"
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mCustomOnDismissListener?.invoke()
    }
}
