/*
 * Binds one product-row layout for two kinds of order item: add-on items (GroupSaleExtendEntity)
 * and free-gift items (GroupSaleFullListEntity). Both branches fill the same views: image with a
 * placeholder, name, per-unit price, count prefixed with x, and the official price struck through.
 * They also set a mark label with its own background, plus a delivery-type view. The two branches
 * differ only in which entity fields they read, and in the mark text and background.
 */
package com.garvinex.main.mvvm.mall.viewmanager

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.GroupSaleCategoryEnum
import com.garvinex.main.mvvm.mall.entity.GroupSaleExtendEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleFullListEntity
import com.garvinex.main.mvvm.mall.entity.IOrderClickButtonInterface
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setDeleteLine

class GroupSaleExtendGoodsVManager(val context: Context) : MultipleViewManager<Any>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_group_sale_order_detail_product
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Any) {
        // The data is typed Any so one manager can serve both entity types. Any other type matches
        // no branch, and the recycled views keep what they showed before.
        when (data) {
            is GroupSaleExtendEntity -> {
                ImageUtil.showImage(
                    context,
                    data.pCoverImage,
                    holder.getView(R.id.group_sale_detail_img) as ImageView,
                    R.mipmap.placeholder_img_square_small
                )
                //需要显示的名称
                holder.setText(R.id.group_sale_detail_name, data.pName)
                //单个提货价格
                holder.setText(
                    R.id.group_sale_detail_single_price, data.pmarkupPrice.priceFormat().toString()
                )
                //规格数量
                holder.setText(R.id.group_sale_detail_count, "x${data.count}")
                //官方价格
                holder.setText(
                    R.id.group_sale_detail_total_price, "官方价：${data.pPrice.priceFormat()}"
                )
                // The struck-through figure is pPrice, while pmarkupPrice above is the per-unit
                // price shown.
                holder.getView<TextView>(R.id.group_sale_detail_total_price).setDeleteLine()
                //商品标识，固定为加价购
                holder.setText(R.id.group_sale_detail_mark, "加价购")
                // Each branch uses a different mark background (group_sale_extend_mark_bg here,
                // reg_button_next for free gifts), so the two kinds differ in style as well as
                // text.
                holder.setBackgroundRes(
                    R.id.group_sale_detail_mark, R.drawable.group_sale_extend_mark_bg
                )

                // The flag is true once listOrderState is greater than UNPROCESS.value. An equal
                // or smaller state gives false.
                holder.setGone(
                    R.id.deliver_type, data.listOrderState > GroupSaleCategoryEnum.UNPROCESS.value
                )
                // The text is set from getDeliverRootName(deliver) whatever the visibility set
                // above.
                holder.setText(
                    R.id.deliver_type, IOrderClickButtonInterface.getDeliverRootName(data.deliver)
                )


            }
            is GroupSaleFullListEntity -> {
                // Same views as the add-on branch, filled from img, goods_name, specialPrice,
                // good_count and price.
                ImageUtil.showImage(
                    context,
                    data.img,
                    holder.getView(R.id.group_sale_detail_img) as ImageView,
                    R.mipmap.placeholder_img_square_small
                )
                holder.setText(R.id.group_sale_detail_name, data.goods_name)
                //单个提货价格
                holder.setText(
                    R.id.group_sale_detail_single_price, data.specialPrice.priceFormat().toString()
                )
                //规格数量
                holder.setText(R.id.group_sale_detail_count, "x${data.good_count}")
                //官方价格
                holder.setText(R.id.group_sale_detail_total_price, "官方价：${data.price.priceFormat()}")
                // Here the struck-through official price is price, shown next to specialPrice as
                // the per-unit price.
                holder.getView<TextView>(R.id.group_sale_detail_total_price).setDeleteLine()
                //商品标识，固定为免费送
                holder.setText(R.id.group_sale_detail_mark, "免费送")
                holder.setBackgroundRes(
                    R.id.group_sale_detail_mark, R.drawable.reg_button_next
                )
                // Same state rule as the add-on branch, so both kinds show or hide the delivery
                // type at the same order states.
                holder.setGone(
                    R.id.deliver_type, data.listOrderState > GroupSaleCategoryEnum.UNPROCESS.value
                )
                holder.setText(
                    R.id.deliver_type, IOrderClickButtonInterface.getDeliverRootName(data.deliver)
                )
            }
        }
    }
}
