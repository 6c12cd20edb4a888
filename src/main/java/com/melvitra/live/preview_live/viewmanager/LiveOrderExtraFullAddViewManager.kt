/*
 * Binds a full-add order bean into the shared livestart_order_extra layout. All drawing is handed
 * to LiveUtil.setupExtraItemGoodsByParams with the bean's goods fields.
 */
package com.melvitra.live.preview_live.viewmanager

import com.melvitra.live.preview_live.bean.LiveItemOrderFullAddBean
import com.melvitra.live.preview_live.util.LiveUtil
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LiveOrderExtraFullAddViewManager : MultipleViewManager<LiveItemOrderFullAddBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.livestart_order_extra
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveItemOrderFullAddBean) {
        // Arguments are positional, so each field must match the slot order that the sibling
        // managers also use.
        LiveUtil.setupExtraItemGoodsByParams(holder, data, data.isItemFirst, data.goodsName, data.goodsUrl, data.goodsAcPrice, data.goodsPrice, data.inventory, data.islive, data.isWholeLast, data.goodsCount)
    }
}
