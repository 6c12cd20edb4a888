/*
 * Binds an exchange-zone product row: product text, price, delivery and limit labels, the product
 * and sold-out images, and a quantity picker. The picker's maximum comes from stock and the
 * per-item limit. Each change is written into the entity's selectNum before updateSelectNum runs,
 * so the owner reads the new counts from the data list rather than from the views.
 */
package com.garvinex.main.mvvm.order.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.NumberChooseView

/**
 * updateSelectNum gets no arguments after a quantity change; callers must read the counts off the
 * entities themselves.
 */
class ExchangeZoneGoodsManager(var updateSelectNum: () -> Unit) :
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
            .setText(R.id.tv_productVolume, "已订购${data.sold_count}件")
            .setGone(
                R.id.tv_deliver_method,
                data.brandId.toString() == Category.DJK.key
            )
            .setText(
                R.id.tv_deliver_method,
                if (data.deliveryMethod == 1) "国内发货" else "澳洲直邮"
            )
            .setGone(R.id.limit_count_text, data.localLimitNum != 0)
            .setText(
                R.id.limit_count_text,
                if (data.localLimitNum == 0) "" else "限购" + data.localLimitNum + "件"
            )

        Glide.with(holder.itemView.context)
            .load(data.good_urls)
            .error(R.mipmap.placeholder_img_square_small)
            .into(holder.getView<ImageView>(R.id.tv_url))

        // The sold-out overlay loads only when an image URL is present; otherwise iv_cover is
        // cleared.
        if (!data.selloutImg.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(data.selloutImg)
                .into(holder.getView<ImageView>(R.id.iv_cover))
        } else {
            // Clearing iv_cover keeps a reused row from showing the previous item's overlay.
            Glide.with(holder.itemView.context).clear(holder.getView<ImageView>(R.id.iv_cover))
        }

        holder.getView<NumberChooseView>(R.id.chooseNum).apply {
            setAddIcon(R.mipmap.icon_zone_add)
            setAddBackgroundTint(R.color.color_e9a24c)
            setCurrentNum(data.selectNum)
            // A positive purchase limit caps the quantity even when stock is available; with no
            // limit, any stock allows unbounded picks, and zero stock always gives a maximum of 0.
            setMaxNum(
                when {
                    // Examples: a limit of 3 with stock 10 gives 3; a limit of 0 with stock 10
                    // gives Int.MAX_VALUE; a limit of 3 with stock 0 gives 0.
                    data.localLimitNum > 0 && data.stockNum > 0 -> data.localLimitNum
                    data.stockNum > 0 -> Int.MAX_VALUE
                    else -> 0
                }
            )
            setListener {
                data.selectNum = it
                updateSelectNum()
            }
        }
    }
}
