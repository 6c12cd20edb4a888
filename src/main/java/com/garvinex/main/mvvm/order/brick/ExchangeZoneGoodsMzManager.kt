/*
 * Binds the alternate exchange-zone product row on the same item_zone_product layout as the
 * standard goods manager. It shows a red price, no delivery or limit labels, and a different add
 * icon. Quantity changes are stored in the entity's selectNum and then reported through
 * updateSelectNum, and the picker's maximum depends only on stock.
 */
package com.garvinex.main.mvvm.order.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.NumberChooseView

class ExchangeZoneGoodsMzManager(var updateSelectNum: () -> Unit) :
    MultipleViewManager<ExchangeGoodsEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_zone_product
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: ExchangeGoodsEntity
    ) {
        holder.setText(R.id.tv_productName, data.good_name)
            .setText(R.id.tv_productContant, data.specifications)
            .setText(R.id.tv_productEffect, data.actEffect)
            .setText(R.id.tv_retailPrice, data.good_price.priceFormat().toString())
            .setTextColor(R.id.tv_retailPrice, getResourceColor(R.color.color_F80022))
            .setText(R.id.tv_productVolume, "已订购${data.sold_count}件")

        Glide.with(holder.itemView.context)
            .load(data.good_urls)
            .error(R.mipmap.placeholder_img_square_small)
            .into(holder.getView<ImageView>(R.id.tv_url))

        if (!data.selloutImg.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(data.selloutImg)
                .into(holder.getView<ImageView>(R.id.iv_cover))
        } else {
            Glide.with(holder.itemView.context).clear(holder.getView<ImageView>(R.id.iv_cover))
            // Setting the drawable to null after clearing leaves iv_cover empty when selloutImg is
            // null or empty, so a reused row drops the previous overlay.
            holder.getView<ImageView>(R.id.iv_cover).setImageDrawable(null)
        }

        holder.getView<NumberChooseView>(R.id.chooseNum).apply {
            setAddIcon(R.mipmap.icon_zone_add_mz)
            setCurrentNum(data.selectNum)
            // Any positive stock allows unbounded picks, and zero or negative stock gives 0; no
            // purchase limit applies in this row.
            setMaxNum(if (data.stockNum > 0) Int.MAX_VALUE else 0)
            setListener {
                data.selectNum = it
                updateSelectNum()
            }
        }
    }
}
