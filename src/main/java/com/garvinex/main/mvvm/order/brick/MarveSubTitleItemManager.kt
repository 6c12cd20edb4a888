/*
 * Binds a sub-title row for the product list: the MarvelProductSubTitle name goes into tvTitleName
 * on item_marvel_sub_title, with no click handling or other state.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.MarvelProductSubTitle
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class MarveSubTitleItemManager : MultipleViewManager<MarvelProductSubTitle>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_marvel_sub_title
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: MarvelProductSubTitle
    ) {
        holder.setText(R.id.tvTitleName, data.name)
    }

}
