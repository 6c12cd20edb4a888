/*
 * Binds a product section title with its name and a "共:N件" item count.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.MarvelProductTitle
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class MarveTitleItemManager : MultipleViewManager<MarvelProductTitle>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_marvel_title
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: MarvelProductTitle
    ) {
        holder.setText(R.id.tvTitleName, data.name)
            .setText(R.id.tvTitleNum, "共:${data.count}件")
    }

    /**
     * When the adapter rebinds with payloads, only the count text is refreshed and the name is
     * left as it is. The payload contents are never read, so any payload leads here.
     */
    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: MarvelProductTitle,
        payloads: MutableList<Any?>
    ) {
        holder.setText(R.id.tvTitleNum, "共:${data.count}件")
    }
}
