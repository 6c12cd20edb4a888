/*
 * Supplies a two-tab pager: red-packet records and prize records. getItem creates a new fragment
 * from its class and passes mLiveId under the key "id". Set mLiveId before the pager first
 * requests an item, or the fragments receive 0. Only the current fragment is resumed.
 */
package com.melvitra.live.preview_live.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melvitra.live.preview_live.fragment.LiveStartRedpkgRecordFragment
import com.melvitra.live.preview_live.fragment.LiveStartRewardRecordFragment
import com.melvitra.live.preview_live.vm.LiveRedPkgVm
import com.garvinex.mvvmlib.ui.BaseViewModelFragment

class LiveStartRecordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = listOf<Class<out BaseViewModelFragment<LiveRedPkgVm>>>(
        LiveStartRedpkgRecordFragment::class.java, LiveStartRewardRecordFragment::class.java
    )
    /**
     * Titles are read by the same position as fragments, so both must keep the same order and
     * count.
     */
    private val titles = arrayOf("红包记录", "中奖记录")
    var mLiveId = 0
    override fun getItem(position: Int): Fragment {
        // newInstance needs a public no-argument constructor on each fragment class.
        val item = fragments[position].newInstance()
        item.arguments = Bundle().apply {
            putInt("id", mLiveId)
        }
        return item
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
