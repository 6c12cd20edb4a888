/*
 * Orders LiveOrderBean items by sort, highest first, by comparing o2 against o1. Equal values give
 * 0.
 */
package com.melvitra.live.preview_live.util

import com.melvitra.live.preview_live.bean.LiveOrderBean

class SortByDescendingSortComparator : Comparator<LiveOrderBean> {

    override fun compare(o1: LiveOrderBean, o2: LiveOrderBean): Int {
        return o2.sort.compareTo(o1.sort)
    }
}
