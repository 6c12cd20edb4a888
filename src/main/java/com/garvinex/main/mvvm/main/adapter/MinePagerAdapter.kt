/*
 * Supplies the single-page pager of the mine screen, with one user-info fragment and its title.
 */
package com.garvinex.main.mvvm.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.garvinex.main.mvvm.user.fragment.MineUserInfoFragment

import java.util.ArrayList

import kotlin.collections.arrayListOf

/**
 * With this behavior only the visible fragment reaches the resumed state, and the other pages stop
 * at started.
 */
class MinePagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    /**
     * Read by index alongside fragments, so both lists must keep the same length and order.
     */
    private val titles = arrayListOf("我的信息")

    init {
        fragments.add(MineUserInfoFragment.newInstance(1))
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
