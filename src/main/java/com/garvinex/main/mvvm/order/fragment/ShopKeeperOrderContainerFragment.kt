/*
 * Picks the order screen's content from the user's identity level. Levels above the green level
 * key show the toolbar and the shopkeeper order list with no padding. All other levels hide the
 * toolbar, pad the top by 50dp and show the mini program hint instead.
 */
package com.garvinex.main.mvvm.order.fragment

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.util.dp2px
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.base.SimpleFragment
import kotlinx.android.synthetic.main.fragment_shoporder_keeper_container.*

/**
 * 管家想管理订单
 */
class ShopKeeperOrderContainerFragment : SimpleFragment() {
    override fun initEventAndData() {
        if (MDConfig.IDENTITY_LEVEL > Level.GREEN_LEVEL.key) {
            mShopKeeperToolbar.visibility = View.VISIBLE
            mShopKeeperContainer.setPadding(0, 0, 0, 0)

            // replace swaps out whatever child was there before. commitAllowingStateLoss lets the
            // swap run even after state has been saved, at the cost of the change possibly not
            // being restored.
            childFragmentManager.beginTransaction()
                .replace(R.id.mShopKeeperContainer, ShopKeeperOrderSubFragment())
                .commitAllowingStateLoss()
        } else {
            mShopKeeperToolbar.visibility = View.GONE
            // dp2px turns 50dp into pixels for the current screen density.
            mShopKeeperContainer.setPadding(0, dp2px(50f), 0, 0)

            childFragmentManager.beginTransaction()
                .replace(R.id.mShopKeeperContainer, SuperVOrderMiniProgramHintFragment())
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shoporder_keeper_container
    }
}
