/*
 * Adapts the shared order screen to a live session: it submits the chosen orders with the live id
 * and the items already selected, then broadcasts the result and closes.
 */
package com.melvitra.live.preview_live.activity

import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOrderBean

class LiveOrderAddByLiveActivity : LiveOrderActivity() {
    override fun fillExtraParamsToBundle(bundle: Bundle) {
        bundle.putBoolean("isNeedSetupMaxSize", true)
    }

    override fun submitOrderInfo(list: List<LiveOrderBean>) {
        val liveId = intent.getIntExtra("liveId", 0)
        val data = intent.getSerializableExtra("data") as List<LiveOrderBean>
        // Count of the items already selected, or 0 when that list is empty; for example, three
        // selected items give 3.
        val size = data.takeIf { it.isNotEmpty() }?.size ?: 0
        mViewModel.addOrderByLive(liveId, size, list, data)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.mAddOrderByLiveResult.observe(this) {
            LiveEventBus.get("live_refresh_live_order", List::class.java).post(it)
            finish()
        }
    }
}
