/*
 * Inflates a fixed title layout for OrderDetailTitleLabel items whatever layout code is passed. It
 * binds no data, so the row shows only what the layout itself contains.
 */
package com.garvinex.main.mvvm.main.viewmanager

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.OrderDetailTitleLabel
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * 优先抵扣此处明细标题部分
 */
class PreferentialDetailTitleVManager :MultipleViewManager<OrderDetailTitleLabel>(){
    /**
     * 布局文件
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_preferential_detail_title
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: OrderDetailTitleLabel) {

    }

}
