/*
 * Binds one product line of an order: Glide image, name, spec, price through Utils.subZeroAndDot,
 * and ordered count. It also shows the outbound count and the stock count.
 */
package com.garvinex.main.mvvm.user.brick

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.InventoryProduct
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.Utils

class OrderProductItemManager : MultipleViewManager<InventoryProduct>()  {

    override fun getLayoutResId(layoutCode: Int): Int =R.layout.icon_confirm_product

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: InventoryProduct) {
        Glide.with(holder.itemView.context).load(data.productUrl)
                .into(holder.getView<View>(R.id.iv_goods_img) as ImageView)
        holder.setText(R.id.tv_goods_name, data.productName)
                .setText(R.id.tv_goods_specifications, data.productContent)
                .setText(R.id.tv_order_price, "¥" + Utils.subZeroAndDot(data.retailPrice))
                .setText(R.id.tv_order_num, "x" + data.count)
                .setVisible(R.id.outCountTv,true)
                .setVisible(R.id.countTv,true)
                .setText(R.id.outCountTv,   "出库数量:"+data.out_inventoryCount)
                .setText(R.id.countTv,      "库存数量:"+data.inventoryCount)
    }
}
