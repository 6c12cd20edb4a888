/*
 * Binds one row of the preferential goods cart: name, a price whose ¥ sign is a separately sized
 * span, a crossed-out official price, the goods image, an optional sold-out cover and a quantity
 * chooser. Counts picked in the chooser are stored on the row's entity and then reported through
 * updateSelectNum so the owner can recount the selection. Unlike PreferentialAreaManager it shows
 * no stock, limit or delivery lines and formats the price with priceFormat2.
 */
package com.garvinex.main.mvvm.activities.brick

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.PreferentialListEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.setDeleteLine
import com.garvinex.mvvmlib.widget.NumberChooseView

class PreferentialCartManager(var updateSelectNum: () -> Unit) : MultipleViewManager<PreferentialListEntity>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_preferential_area_cart

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: PreferentialListEntity) {
        data.run {
            holder.setText(R.id.tv_productName, goodsName)
                    .setText(R.id.tv_retailPrice, SpanUtils().append("¥").setFontSize(9, true)
                            .append(data.goodsPrice.priceFormat2()).create())
                    .setText(R.id.tv_official_price, "官方价：${originalPrice.priceFormat()}")

            holder.getView<TextView>(R.id.tv_official_price).setDeleteLine()

            Glide.with(holder.itemView.context).load(goodsUrl)
                    .error(R.mipmap.placeholder_img_square_small)
                    .into(holder.getView<ImageView>(R.id.tv_url))

            // The cover is cleared before any load, so a recycled row loses an old sold-out cover
            // when this item's selloutImg is null or empty.
            Glide.with(holder.itemView.context).clear(holder.getView<ImageView>(R.id.iv_cover))
            selloutImg?.run {
                if(isNotEmpty()){
                    Glide.with(holder.itemView.context).load(selloutImg).into(holder.getView<ImageView>(R.id.iv_cover))
                }
            }
            val chooseView = holder.getView<NumberChooseView>(R.id.chooseNum)
            // A positive stockNum keeps the normal add icon; zero or a negative value shows the
            // sold-out variant.
            if (stockNum > 0) {
                chooseView.setAddIcon(R.mipmap.icon_preferential_add)
            } else {
                chooseView.setAddIcon(R.mipmap.icon_preferential_add_soldout)
            }
            chooseView.setSubIcon(R.mipmap.icon_preferential_reduce)
            chooseView.setCurrentNum(chooseNum)
            chooseView.setMaxNum(chooseMax)
            // data is the same object as the run receiver, so the chosen count is written back to
            // the bound entity before the callback runs.
            chooseView.setListener {
                data.chooseNum = it
                updateSelectNum.invoke()
            }
        }
    }
}
