/*
 * Builds a two-page pager with a bill page and a statistics page. Each fragment receives its title
 * through newInstance, and only the visible page is kept resumed.
 */
package com.garvinex.main.mvvm.user.brick

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garvinex.main.mvvm.user.fragment.AchieveBillFragment
import com.garvinex.main.mvvm.user.fragment.AchieveStatisticsFragment

class AchieveHomeAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()

    init {
        val titles = arrayOf("账单", "统计")
        fragments.add(AchieveBillFragment.newInstance(titles[0]))
        fragments.add(AchieveStatisticsFragment.newInstance(titles[1]))
    }

    /**
     * Returns the same instance each time; a position other than 0 or 1 would throw from the list.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
