/*
 * Binds a hot order bean into the shared livestart_order_extra layout through
 * LiveUtil.setupExtraItemGoodsByParams. This bean stores its name, image and prices under
 * hot-prefixed fields.
 */
package com.melvitra.live.preview_live.viewmanager

import com.melvitra.live.preview_live.bean.LiveItemOrderHotBean
import com.melvitra.live.preview_live.util.LiveUtil
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LiveOrderExtraHotViewManager : MultipleViewManager<LiveItemOrderHotBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.livestart_order_extra
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveItemOrderHotBean) {
        // hotName, hotImg, hotACPrice and hotPrice fill the slots where the other managers pass
        // goodsName, goodsUrl, goodsAcPrice and goodsPrice.
        LiveUtil.setupExtraItemGoodsByParams(holder, data, data.isItemFirst, data.hotName, data.hotImg, data.hotACPrice, data.hotPrice, data.inventory, data.islive, data.isWholeLast, data.goodsCount)
    }
}
