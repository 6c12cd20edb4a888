/*
 * Binds product rows of an order detail: image loaded with Glide, name, quantity as "x" plus
 * count, and a price whose format depends on the order type.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.OtherOrderProductBean
import com.garvinex.mvvmlib.utils.priceFormat

class OtherOrderDetailsAdapter :
        BaseQuickAdapter<OtherOrderProductBean, BaseViewHolder>(R.layout.order_detail_product_item) {
    override fun convert(helper: BaseViewHolder, item: OtherOrderProductBean) {
        Glide.with(mContext).load(item.productUrl).into(helper.getView<ImageView>(R.id.iv_goods_img))
        helper.setText(R.id.tv_goods_name, item.productName)
        // Type "5" shows the raw price followed by "蜜豆" and type "6" shows the formatted price,
        // while any other type leaves the price text unset.
        if (item.orderType == "5") {
            helper.setText(R.id.tv_order_price, item.productPrice + "蜜豆")
        }else if(item.orderType == "6") {
            helper.setText(R.id.tv_order_price, item.productPrice?.let { it.priceFormat() })
        }
        helper.setText(R.id.tv_order_num, "x" + item.productCount)

    }
}
