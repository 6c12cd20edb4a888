/*
 * Binds each CartsEntity to a cart row in a BaseQuickAdapter-backed RecyclerView. Display fields
 * come from shopmallInfo, and the quantity comes from shoppmall_count.
 */
package com.garvinex.main.mvvm.order.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.CartsEntity

/**
 * @description : 购物车列表适配
 */
class ShopCartRecyclerViewAdapter(layoutResId: Int, data: List<CartsEntity>?) : BaseQuickAdapter<CartsEntity, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: CartsEntity) {
        helper.itemView.setBackgroundResource(R.drawable.bg_item_shop_cart)
        // In this library, setGone(id, false) hides the view, so rows here never show the bottom
        // divider.
        helper.setGone(R.id.bottom_line, false)
        helper.setText(R.id.tv_goods_name, item.shopmallInfo?.productTitle)
        helper.setText(R.id.tv_order_price, item.shopmallInfo?.miprice.toString() + "蜜豆")
        helper.setText(R.id.tv_goods_specifications, item.shopmallInfo?.specifications)
        helper.setText(R.id.tv_goods_efficacy, "市场价：¥" + item.shopmallInfo?.exhibitionPrice)
        helper.setText(R.id.tv_order_num, item.shoppmall_count.toString())
        Glide.with(mContext)
                .load(item.shopmallInfo?.productImage)
                .into(helper.getView<ImageView>(R.id.iv_goods_img))
        // The checkbox appears selected only when state equals 1.
        helper.getView<ImageView>(R.id.checkbox).isSelected = item.state == 1
        // Registering these ids sends taps on the checkbox, add, subtract and delete controls to
        // the adapter's item-child click listener, together with the row position and the tapped
        // view.
        helper.addOnClickListener(R.id.checkbox)
        helper.addOnClickListener(R.id.btn_add)
        helper.addOnClickListener(R.id.btn_subtract)
        helper.addOnClickListener(R.id.btnDelete)
    }
}
