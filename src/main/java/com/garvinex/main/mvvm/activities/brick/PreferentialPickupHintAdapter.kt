/*
 * Binds a package-info header row: it shows the item count and the title text, and hides the
 * expiration-time view unless the entity is marked as inside the package.
 */
package com.garvinex.main.mvvm.activities.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailPickUpHint
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 *    desc   : 包裹信息
 */
class PreferentialPickupHintAdapter :
    MultipleViewManager<PreferentialOrderDetailPickUpHint>() {

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: PreferentialOrderDetailPickUpHint) {
        // The count is joined as it is, so a count of 3 reads 共计:3件.
        holder.setText(R.id.head_num1, "共计:" + data.count + "件")
        // An empty title clears whatever text the layout or a recycled row already holds.
        if (data.title.isNotEmpty()) {
            holder.setText(R.id.title, data.title)
        } else {
            holder.setText(R.id.title, "")
        }
        //是否套内商品
        holder.setGone(R.id.mwExpirationTimeTv, !data.inside)
    }

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_preferential_detail_pickup_hint
    }
}
