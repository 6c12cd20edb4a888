/*
 * Binds one gift row in a multi-type list from a NewGift, showing its name and either a price
 * string or a quantity. The last row gets a background with rounded bottom corners.
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.NewGift
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceDrawable

class ExchangeActItemManager : MultipleViewManager<NewGift>() {
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_gift_no_btn

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: NewGift) {
        holder.setText(R.id.giftNameTv, data.name)
                .setText(R.id.giftNumTv, if (data.priceStr.isNullOrEmpty()) "x${data.defaultNum}" else data.priceStr)
        // Both branches set the background, because a recycled row that was once last would
        // otherwise keep its rounded background.
        if (data.isLastPosition) holder.itemView.background = getResourceDrawable(R.drawable.shape_white_6dp_bottom_radius)
        else holder.itemView.setBackgroundColor(getResourceColor(R.color.white))
    }
}
