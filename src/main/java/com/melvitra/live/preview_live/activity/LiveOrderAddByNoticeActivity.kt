/*
 * Adapts the shared order screen to a notice: it submits with the notice id and the user id read
 * from preferences, then closes once the view model reports a result.
 */
package com.melvitra.live.preview_live.activity

import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.garvinex.mvvmlib.utils.SPUtils

class LiveOrderAddByNoticeActivity : LiveOrderActivity() {

    override fun submitOrderInfo(list: List<LiveOrderBean>) {
        val userId = SPUtils.get(this, "userId", "") as String
        val noticeId = intent.getIntExtra("noticeId", 0)
        // 已选商品
        val data = intent.getSerializableExtra("data") as List<LiveOrderBean>
        val size = data.takeIf { it.isNotEmpty() }?.size ?: 0
        // Unlike the live variant, only the count of selected items is sent here, not the selected
        // list itself.
        mViewModel.addOrderByNotice(noticeId, userId, size, list)
    }


    override fun initObserver() {
        super.initObserver()
        mViewModel.mAddOrderByNoticeResult.observe(this) {
            finish()
        }
    }

}
