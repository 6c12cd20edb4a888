/*
 * Adds back handling to the shopkeeper order list. Pressing back empties the shown list and posts
 * a home refresh event, and leaving the screen calls saveData(0) on every pause.
 */
package com.garvinex.main.mvvm.order.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.mvvmlib.utils.LogUtil

/**
 * 管家端管理订单得有返回键
 */
class ShopKeeperOrderSubFragment : ShopkeeperOrderFragment() {
    override fun onBackPressed() {
        // The list is cleared and redrawn before the event is posted, so no stale orders stay on
        // screen.
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        // Only the event key matters to listeners here; the payload is null.
        LiveEventBus.get<Any>("home_notify_refresh_cats").post(null)  //通知首页刷新
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // This runs after super.onPause, so the parent's pause handling is finished before data is
        // saved.
        saveData(0)
        LogUtil.d("fragment onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d("fragment onstop")
    }
}
