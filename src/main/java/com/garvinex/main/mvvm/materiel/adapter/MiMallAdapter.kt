/*
 * Binds each product entry into a list row, filling its text, rounded cover image and quantity
 * picker. When the picker changes, the row reports back through the constructor's callback. Taps
 * on the cover, name, specifications and market price are registered as child clicks for the
 * adapter's owner to handle.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.MiProductListEntity
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.NumberChooseView

class MiMallAdapter(var updateSelectNum: (MiProductListEntity) -> Unit) :
    BaseQuickAdapter<MiProductListEntity, BaseViewHolder>(
    R.layout.item_mi_mall
) {
    override fun convert(helper: BaseViewHolder, item: MiProductListEntity) {
        helper.setText(R.id.tv_goods_name, item.productTitle)
        helper.setText(R.id.tv_goods_specifications, item.specifications ?: "")
        helper.setText(
            R.id.tv_goods_market,
            "市场价：¥${Utils.subZeroAndDot(item.exhibitionPrice)}"
        )
        helper.setText(R.id.tv_order_price, Utils.subZeroAndDot(item.miprice))
        // CenterCrop runs before the rounding transform, so the corners are cut on the already
        // cropped image.
        Glide.with(mContext)
            .load(item.productImage)
            .transform(CenterCrop(), GlideRoundTransform(6))
            .placeholder(R.mipmap.placeholder_img_square_small)
            .dontAnimate()
            .into(helper.getView<ImageView>(R.id.iv_goods_img_cover))
        helper.addOnClickListener(
            R.id.iv_goods_img_cover,
            R.id.tv_goods_name,
            R.id.tv_goods_specifications,
            R.id.tv_goods_market
        )
        // The picker is set up again on every bind, so a recycled row shows this item's count.
        val numChooseView = helper.getView<NumberChooseView>(R.id.num_choose)
        numChooseView.setOpBaseNum(item.riseCount)
        numChooseView.setCurrentNum(item.goodsCount)
        numChooseView.setListener {
            // The new count is written into the bound entity itself, so the list data keeps the
            // chosen quantity before the same entity goes to updateSelectNum.
            item.goodsCount = it
            updateSelectNum(item)
        }
    }

}
