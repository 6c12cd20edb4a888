/*
 * Supplies the cart screen's pager with one fragment per cart type, each created through an
 * ARouter route when the adapter is built. Titles and fragments are appended in matching order, so
 * index i in each list describes the same page.
 */
package com.garvinex.main.mvvm.order.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.mvvm.order.fragment.ShoppingDHCartItemFragment
import com.garvinex.main.mvvm.order.fragment.ShoppingMICartItemFragment
import com.garvinex.main.mvvm.order.fragment.ShoppingWLCartItemFragment
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.app.ShoppingCart

/**
 * @description : viewPager Adapter
 */
class ShopCartViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    /**
     * Kept parallel to fragments. Adding or removing titles from outside breaks the index match
     * that getPageTitle relies on.
     */
    var titles: MutableList<String> = ArrayList()

    /**
     * The page set is fixed at construction. When IDENTITY_LEVEL equals the NEW_LEVEL key there
     * are two pages (DH, MD), otherwise three (DH, WL, MD), so position 1 means a different cart
     * depending on the level.
     */
    init {
        titles.add(ShoppingCart.DH.value)
        // Each navigation() result is cast to its concrete fragment class, so the route must
        // resolve to that class. The cart's key is passed under "type".
        fragments.add(ARouter.getInstance().build("/shoppingCart/dhCart").withInt("type", ShoppingCart.DH.key).navigation() as ShoppingDHCartItemFragment)
        if (MDConfig.IDENTITY_LEVEL != Level.NEW_LEVEL.key) {
            titles.add(ShoppingCart.WL.value)
            fragments.add(ARouter.getInstance().build("/shoppingCart/wlCart").withInt("type", ShoppingCart.WL.key).navigation() as ShoppingWLCartItemFragment)
        }
        titles.add(ShoppingCart.MD.value)
        fragments.add(ARouter.getInstance().build("/shoppingCart/mdCart").withInt("type", ShoppingCart.MD.key).navigation() as ShoppingMICartItemFragment)

    }

    /**
     * Returns the prebuilt instance. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in
     * view is resumed.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
