/*
 * Supplies the layout for the in-package goods title row. Binding sets nothing, so the row shows
 * only the layout's own content.
 */
package com.garvinex.main.mvvm.activities.brick

import com.garvinex.main.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 *    desc   : 套内商品标题
 */
class PreferentialSettlementTitleManager :
    MultipleViewManager<String>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_title_preferential_item
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        item: String
    ) {
    }
}
