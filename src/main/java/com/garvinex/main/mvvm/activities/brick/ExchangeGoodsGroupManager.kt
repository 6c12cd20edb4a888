/*
 * Binds one exchange-zone product row: text fields, a main image and an optional sold-out overlay
 * through Glide, and a NumberChooseView quantity picker. When the picker changes, the new count is
 * written into the bound entity's selectNum and then updateSelectNum is invoked, so the owner can
 * recount from its list of entities. Rows are recycled, so every bind resets the overlay and
 * installs a new picker listener for the current item.
 */
package com.garvinex.main.mvvm.activities.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.NumberChooseView

/**
 * updateSelectNum takes no arguments and runs after each picker change, once selectNum has already
 * been updated on the entity.
 */
class ExchangeGoodsGroupManager constructor(var updateSelectNum: () -> Unit) :
        MultipleViewManager<ExchangeGoodsEntity>() {

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExchangeGoodsEntity) {
        holder.setText(R.id.tv_productName, data.good_name)
                .setText(R.id.tv_productContant, data.specifications)
                .setText(R.id.tv_productEffect, data.actEffect)
                .setText(R.id.tv_retailPrice, data.good_price.priceFormat())
                .setTextColor(R.id.tv_retailPrice, getResourceColor(R.color.color_FF48A4))
                .setText(R.id.tv_productVolume, "已订购${data.sold_count}件")
        Glide.with(holder.itemView.context)
                .load(data.good_urls)
                .error(R.mipmap.placeholder_img_square_small)
                .into(holder.getView<ImageView>(R.id.tv_url))
        // The sold-out overlay loads only when an image URL is present. Otherwise iv_cover is
        // cleared so a recycled row shows no overlay.
        if (!data.selloutImg.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                    .load(data.selloutImg)
                    .into(holder.getView<ImageView>(R.id.iv_cover))
        } else {
            val cover = holder.getView<ImageView>(R.id.iv_cover)
            Glide.with(holder.itemView.context).clear(cover)
            cover.setImageDrawable(null)
        }
        val chooseView = holder.getView<NumberChooseView>(R.id.chooseNum)
        chooseView.setAddIcon(R.mipmap.icon_zone_add_mz2)
        chooseView.setCurrentNum(data.selectNum)
        // Stock does not set the cap itself: any stockNum above zero removes the limit, and zero
        // or less caps it at 0. For example, stockNum 3 gives a max of Int.MAX_VALUE, not 3.
        chooseView.setMaxNum(if (data.stockNum > 0) Int.MAX_VALUE else 0)
        // The listener is set again on each bind so the closure writes to this row's entity and
        // not to one bound earlier to the same recycled view.
        chooseView.setListener {
            data.selectNum = it
            updateSelectNum()
        }
    }

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_zone_product

}
