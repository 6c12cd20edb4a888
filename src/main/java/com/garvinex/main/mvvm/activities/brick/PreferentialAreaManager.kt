/*
 * Binds one row of the preferential goods list: image, name, specification, effect, add-on price,
 * a crossed-out official price, stock hints, delivery method and a quantity chooser. The chooser
 * writes the chosen amount straight onto the row's entity and then runs block, so the owner can
 * recompute from the same list of entities. brandId is a mutable field the owner may set before
 * binding, and it decides what is passed to setGone for the delivery method line.
 */
package com.garvinex.main.mvvm.activities.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.PreferentialListEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setDeleteLine
import com.garvinex.mvvmlib.widget.NumberChooseView
import android.widget.TextView

class PreferentialAreaManager(var block: () -> Unit) : MultipleViewManager<PreferentialListEntity>() {

    /**
     * Defaults to the DJK key and is compared against that same key on every bind.
     */
    var brandId: String = Category.DJK.key
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_preferential_area

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: PreferentialListEntity) {
        data.run {
            Glide.with(holder.itemView.context).load(goodsUrl)
                    .error(R.mipmap.placeholder_img_square_small)
                    .into(holder.getView<ImageView>(R.id.tv_url))
            holder.setText(R.id.tv_productName, goodsName)
                    .setText(R.id.tv_productContant, specifications)
                    .setText(R.id.tv_productEffect, actEffect)
                    .setText(R.id.tv_retailPrice, goodsPrice.priceFormat())
                    .setText(R.id.tv_label, "加购价")
                    .setText(R.id.tv_official_price, "官方价：${originalPrice.priceFormat(10)}")
                    .setText(R.id.tv_productVolume, getStockHint())
                    .setText(R.id.limit_count_bottom, if(chooseMax > 0) getStockHintLimit() else "")
                    .setGone(R.id.tv_deliver_method, brandId == Category.DJK.key)
                    .setText(R.id.tv_deliver_method, if(deliveryMethod == 1) "国内发货" else "澳洲直邮")

            holder.getView<TextView>(R.id.tv_official_price).setDeleteLine()

            // Clearing first makes a recycled view drop any earlier sold-out image when this
            // item's selloutImg is null or empty.
            Glide.with(holder.itemView.context).clear(holder.getView<ImageView>(R.id.sold_out))
            selloutImg?.run {
                if(isNotEmpty()){
                    Glide.with(holder.itemView.context).load(selloutImg).into(holder.getView<ImageView>(R.id.sold_out))
                }
            }
            val chooseView = holder.getView<NumberChooseView>(R.id.chooseNum)
            // A positive stockNum keeps the normal add icon; zero or a negative value switches to
            // the sold-out variant.
            if (stockNum > 0) {
                chooseView.setAddIcon(R.mipmap.icon_preferential_add)
            } else {
                chooseView.setAddIcon(R.mipmap.icon_preferential_add_soldout)
            }
            chooseView.setSubIcon(R.mipmap.icon_preferential_reduce)
            chooseView.setCurrentNum(chooseNum)
            chooseView.setMaxNum(chooseMax)
            // The new count is stored on the bound entity before block runs, so a later bind reads
            // it back through chooseNum.
            chooseView.setListener { chooseNum = it;block.invoke() }
        }
    }
}
