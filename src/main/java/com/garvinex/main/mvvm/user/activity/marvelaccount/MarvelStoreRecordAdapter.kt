/*
 * Supplies the multi-type list adapter for stock records, with view_empty_list as its empty
 * layout.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import com.garvinex.main.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter

/**
 * 库存记录列表适配器，无数据时显示空布局
 */
internal class MarvelStoreRecordAdapter : MultipleViewAdapter() {
    override fun getEmptyLayoutId(): Int {
        return R.layout.view_empty_list
    }
}
