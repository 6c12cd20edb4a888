/*
 * Binds a GoodsModel into a logistics goods row. The whole price display depends on the
 * activityName given at construction. For the points-exchange activity the price is shown as
 * points in plain text. Any other activity shows it as a struck-through value.
 */
package com.garvinex.main.mvvm.user.brick

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.GoodsModel
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2

class LogisticsGoodsItemManager(val activityName: String) : MultipleViewManager<GoodsModel>() {
    /**
     * Every layoutCode maps to the same layout, so this manager has only one row kind.
     */
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_logistics_goods

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: GoodsModel) {
        // Only the exact name "App积分兑换" takes the points branch. Any other string is treated as a
        // valued item.
        val isIntegral = activityName == "App积分兑换"

        holder.setText(R.id.goodsTv,data.productName)
            .setText(R.id.goodsDesTv,data.productDescript)
            .setText(R.id.goodsNumTv,"x" + data.productNum)

        if (isIntegral) {
            holder.setText(R.id.text,"积分:")
            holder.setText(R.id.goodsPriceTv,data.productPrice.priceFormat2())
            // Assigning flags replaces them all, so this also clears the strike-through a recycled
            // value row may have set.
            holder.getView<TextView>(R.id.goodsPriceTv).paint.flags = Paint.ANTI_ALIAS_FLAG
        } else {
            holder.setText(R.id.text,"价值:")
            holder.setText(R.id.goodsPriceTv,data.productPrice.priceFormat(14))
            // The flags are set for the price view on each bind, so a recycled row switches
            // cleanly between the points style and the struck-through style.
            holder.getView<TextView>(R.id.goodsPriceTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }

        // Glide is tied to the row's own context. No placeholder or error image is set.
        Glide.with(holder.itemView.context)
            .load(data.productImg)
            .into(holder.getView<ImageView>(R.id.goodsImg))

    }
}
