/*
 * Supplies the main tab pages, which are built once when the adapter is created. Without the
 * message tab it holds home, ordering, cart and mine. With isShowMsg it also holds the
 * conversation list at index 2, so the cart moves from index 2 to 3.
 */
package com.garvinex.main.mvvm.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.garvinex.main.mvvm.main.fragment.ConversationListFragment
import com.garvinex.main.mvvm.main.fragment.NewHomeFragment
import com.garvinex.main.mvvm.main.fragment.ShoppingCartFragment
import com.garvinex.main.mvvm.order.fragment.ShopKeeperOrderContainerFragment
import com.garvinex.main.mvvm.user.fragment.MineFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to the resumed
 * state.
 */
class MainAdapter(fm: FragmentManager,var isShowMsg: Boolean) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    init {
        // Only the first and last titles are used, as arguments for the home and mine pages. The
        // last title is "我的" in both arrays.
        val titles =  if (!isShowMsg)      arrayOf("首页", "订货","购物车", "我的") else arrayOf("首页", "订货","消息", "购物车", "我的")
        fragments.add(NewHomeFragment.newInstance(titles[0]))
        fragments.add(ShopKeeperOrderContainerFragment())
        if (isShowMsg) {
            fragments.add(ConversationListFragment())
        }
        fragments.add(ShoppingCartFragment.newInstance(0))
        fragments.add(MineFragment.newInstance(titles[titles.size - 1]))
    }

    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
