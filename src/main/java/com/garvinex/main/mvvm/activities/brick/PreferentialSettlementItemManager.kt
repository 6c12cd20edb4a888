/*
 * Binds one add-on goods row of a settlement list. Image, name, add-on price, struck-through
 * official price, quantity and specifications come from the goods bean. The brand label and its
 * leading icon come from a brand id held on the manager. Each bind reads that id, so setBrandId
 * must run before rows bind. Until then the id is empty, and rows take the 大健康 label and the
 * settlement-title icon.
 */
package com.garvinex.main.mvvm.activities.brick

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setDeleteLine

/**
 *    desc   : 商品信息
 */
open class PreferentialSettlementItemManager :
    MultipleViewManager<ExchangeZoneGroupGoodsBean>() {

    private var brandId = ""

    fun setBrandId(brandId: String) {
        this.brandId = brandId
    }

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_product_preferential_item
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: ExchangeZoneGroupGoodsBean) {
        // Glide shows the square placeholder until the goods image has loaded.
        Glide.with(holder.itemView.context).load(item.goodsImg)
            .placeholder(R.mipmap.placeholder_img_square_big).into(holder.getView<ImageView>(R.id.iv_goods_img))
        holder.setText(R.id.tv_goods_name, item.goodsName)
        holder.setText(R.id.tv_retailPrice, item.goodsPrice.priceFormat())
        holder.setText(R.id.tv_label, "加购价")
        holder.setText(R.id.tv_official_price, "官方价:".plus(item.originalPrice.priceFormat()))
        holder.getView<TextView>(R.id.tv_official_price).setDeleteLine()
        holder.setText(R.id.tv_order_num, "x" + item.goodsCount)
        holder.setText(R.id.tv_goods_specifications, item.goodsSpecifications)
        holder.setText(R.id.brand_name,  if (brandId == Category.MZ.key) "美妆" else "大健康")
        holder.setVisible(R.id.bottom_container_3 ,item.isShowPrice != 0)
        // Rows flagged isFirst drop the top container, and every other row keeps it.
        holder.setGone(R.id.top_container_1 , item.isFirst)

        val drawable: Drawable? = if (brandId == Category.MZ.key) {
            MDApplication.appContext.getDrawable(R.mipmap.preferential_icon_mz)
        } else {
            MDApplication.appContext.getDrawable(R.mipmap.icon_preferential_settlement_title)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this step the icon does not appear.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        holder.getView<TextView>(R.id.brand_name)
            .setCompoundDrawables(
                drawable,
                null,
                null,
                null
            );

    }
}
