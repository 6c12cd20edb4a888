/*
 * Shows one product row in the group-sale order detail list. The view manager hands each bind to a
 * Context extension, which fills the image, name, unit price and count for either holder type and
 * turns the total-price and mark views off with false.
 */
package com.garvinex.main.mvvm.mall.viewmanager

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.DetailProduct
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

/**
 * The passed context is the receiver for setupDetailProduct, so Glide loads are tied to it.
 */
class GroupSaleProductVManager(val context: Context) : MultipleViewManager<DetailProduct>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_group_sale_order_detail_product
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: DetailProduct) {
        context.setupDetailProduct(data, holder)
    }

}
/**
 * 设置商品detailProduct相关信息
 */
fun Context.setupDetailProduct(data: DetailProduct?, holder: Any) {
    // A null product leaves the row untouched. holder is typed Any so both MultipleViewHolder and
    // BaseViewHolder can share this code; any other type is silently ignored.
    if (data==null) return
        if (holder is MultipleViewHolder) {

        // Glide.with(this) uses the receiver Context, and the square placeholder shows until the
        // image loads.
        Glide.with(this)
                .load(data.good_url)
                .placeholder(R.mipmap.placeholder_img_square_small)
                .into(holder.getView<ImageView>(R.id.group_sale_detail_img))
        holder.setText(R.id.group_sale_detail_name, data.good_name)
        holder.setText(R.id.group_sale_detail_single_price, data.good_price_new.priceFormat())
        holder.setGone(R.id.group_sale_detail_total_price, false)
        holder.setGone(R.id.group_sale_detail_mark, false)
        // The count is prefixed with "x", so a good_count of 2 reads "x2".
        holder.setText(R.id.group_sale_detail_count, "x${data.good_count}")

    } else if (holder is BaseViewHolder) {
            // The same view ids and values are set as in the MultipleViewHolder branch, so both
            // row layouts must define them.
            Glide.with(this)
                    .load(data.good_url)
                    .placeholder(R.mipmap.placeholder_img_square_small)
                    .into(holder.getView<ImageView>(R.id.group_sale_detail_img))
            holder.setText(R.id.group_sale_detail_name, data.good_name)
            holder.setText(R.id.group_sale_detail_single_price, data.good_price_new.priceFormat())
            holder.setGone(R.id.group_sale_detail_total_price, false)
            holder.setGone(R.id.group_sale_detail_mark, false)
            holder.setText(R.id.group_sale_detail_count, "x${data.good_count}")
    }
}
