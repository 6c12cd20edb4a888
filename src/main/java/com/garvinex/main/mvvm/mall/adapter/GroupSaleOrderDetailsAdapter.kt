/*
 * Binds one product row of a group-sale order detail. Glide loads the product image, and the row
 * shows the product name and its quantity.
 */
package com.garvinex.main.mvvm.mall.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.OtherOrderProductBean

class GroupSaleOrderDetailsAdapter:
        BaseQuickAdapter<OtherOrderProductBean, BaseViewHolder>(
                R.layout.item_group_sale_order_detail_product
        ) {
    override fun convert(helper: BaseViewHolder, item: OtherOrderProductBean) {
        Glide.with(mContext)
                .load(item.productUrl)
                .into(helper.getView<ImageView>(R.id.iv_goods_img))

        helper.setText(R.id.tv_goods_name, item.productName)

        // The quantity is prefixed with "x", so a count of 3 shows as "x3".
        helper.setText(R.id.tv_order_num, "x" + item.productCount)
    }
}
