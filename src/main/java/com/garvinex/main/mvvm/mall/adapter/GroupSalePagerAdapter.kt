/*
 * Supplies a one-page pager with group-sale list fragments, caching each by position in a map so
 * getItem and getFragmentByPos return the same instance.
 */
package com.garvinex.main.mvvm.mall.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garvinex.main.mvvm.mall.fragment.GroupSaleListFragment

@Deprecated("暂时不用")
class GroupSalePagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = HashMap<Int, GroupSaleListFragment>()

    override fun getCount(): Int {
        return 1
    }

    override fun getItem(position: Int): Fragment {
        // The fragment for a position is created and stored the first time it is requested.
        return fragments.getOrPut(position) { GroupSaleListFragment() }
    }

    fun setType(type: Int) {
        // Before the pager has asked for page 0 no fragment exists, so the type is dropped rather
        // than stored.
        if (fragments[0] != null) {
            fragments[0]!!.setType(type)
        }
    }

    fun getFragmentByPos(pos: Int) = fragments[pos]

    companion object
}
