/*
 * Pages a list of image URLs, one PhotoFragment per URL, with page n built from urlList[n] and the
 * page count equal to the list size.
 */
package com.garvinex.main.mvvm.order.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garvinex.main.mvvm.order.fragment.PhotoFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed state; the
 * other loaded pages stop at started.
 */
class PhotoPagerAdapter(fm: FragmentManager, private val urlList: List<String>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return PhotoFragment.newInstance(urlList[position])
    }

    override fun getCount(): Int {
        return urlList.size
    }
}
