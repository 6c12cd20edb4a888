/*
 * Binds material-area goods rows with name, specification, market text, price and a
 * center-cropped, rounded cover image. Each row also wires a number chooser whose changes are
 * written into the entity and reported through updateSelectNum.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.MaterialAreaListEntity
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.NumberChooseView

class MaterialAreaAdapter(var updateSelectNum:(MaterialAreaListEntity)->Unit) : BaseQuickAdapter<MaterialAreaListEntity, BaseViewHolder>(R.layout.item_material_area) {

    override fun convert(helper: BaseViewHolder, item: MaterialAreaListEntity) {

        helper.setText(R.id.tv_goods_name, item.name)
        // A null specifications falls back to a fixed placeholder text.
        helper.setText(R.id.tv_goods_specifications, item.specifications?: "暂无规格")
        helper.setText(R.id.tv_goods_market, item.message)
        helper.setText(R.id.tv_order_price, item.price.priceFormat())

        Glide.with(mContext)
                .load(item.url)
                .transform(CenterCrop(), GlideRoundTransform(6))
                .placeholder(R.mipmap.placeholder_img_square_small)
                .dontAnimate()
                .into(helper.getView<ImageView>(R.id.iv_goods_img_cover))

        // Registering these child ids routes taps on the cover, name, market text and price to the
        // adapter's item child click listener.
        helper.addOnClickListener(
                R.id.iv_goods_img_cover,
                R.id.tv_goods_name,
                R.id.tv_goods_market,
                R.id.tv_order_price)

        val numChoose = helper.getView<NumberChooseView>(R.id.num_choose)
        numChoose.setOpBaseNum(item.buyNum)
        numChoose.setCurrentNum(item.goodsCount)
        // The chosen count is stored on the item itself before the callback runs, so the owner
        // reads the new goodsCount and later rebinds show it.
        numChoose.setListener {
            item.goodsCount = it
            updateSelectNum(item)
        }
    }

}
