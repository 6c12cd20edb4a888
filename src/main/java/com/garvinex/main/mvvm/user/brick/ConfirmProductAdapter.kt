/*
 * Fills one row per selected product for order confirmation. It shows the image through Glide with
 * no error fallback, the name, the spec text, the retail price passed through Utils.subZeroAndDot
 * with a "¥" prefix, and the quantity written as "x" followed by selectNum.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.mvvmlib.utils.Utils

class ConfirmProductAdapter : BaseQuickAdapter<MarvelInventory, BaseViewHolder>(R.layout.icon_confirm_product) {
    override fun convert(helper: BaseViewHolder, item: MarvelInventory) {
        Glide.with(mContext).load(item.productUrl).into(helper.getView<ImageView>(R.id.iv_goods_img))
        helper.setText(R.id.tv_goods_name,item.productName)
        helper.setText(R.id.tv_goods_specifications,item.productContent)
        helper.setText(R.id.tv_order_price,"¥"+ Utils.subZeroAndDot(item.retailPrice))
        helper.setText(R.id.tv_order_num,"x"+item.selectNum)
    }
}
