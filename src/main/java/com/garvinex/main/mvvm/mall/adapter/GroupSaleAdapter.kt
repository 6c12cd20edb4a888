/*
 * Shows section titles and product cards together in one staggered-grid list. Each item's type
 * picks its layout: 1 is a title and 2 is a product. convert fills the views, and attach-time code
 * stretches title rows across all columns.
 */
package com.garvinex.main.mvvm.mall.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.mvvmlib.utils.priceFormat

class GroupSaleAdapter(data: MutableList<ProductHotBean>) :
    BaseMultiItemQuickAdapter<ProductHotBean, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_group_sale_title)
        // A ProductHotBean must report item type 1 or 2 to get one of these layouts.
        addItemType(2, R.layout.item_group_sale_product)
    }

    override fun convert(helper: BaseViewHolder, item: ProductHotBean) {
        // Any view type other than 2 is bound as a title row and gets only its text.
        if (helper.itemViewType==2){
            helper.setText(R.id.tv_productName, item.goodsName)
            helper.setText(R.id.tv_productContant, item.goodsContent)
            helper.setText(R.id.tv_goodsEffect, item.goodsEffect)
            helper.setText(R.id.tv_retailPrice, item.goodsPrice.priceFormat(10))
            Glide.with(mContext).load(item.goodsImg)
                .error(R.mipmap.placeholder_img_square_small)
                .into(helper.getView<ImageView>(R.id.tv_url))
            // The listener is set again on every bind, so a recycled view opens its current item's
            // goodsId.
            helper.itemView.setOnClickListener {
                HomeGoodsDetailActivity.start(mContext,item.goodsId)
            }

        }else{
            helper.setText(R.id.tv_title,item.text)
        }

    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutPosition = holder.layoutPosition
        val itemViewType = getItemViewType(layoutPosition)
        // Title rows span the full width of the staggered grid
        if (itemViewType == 1) {
            val lp = holder.itemView.layoutParams
            // The type check skips other layout managers, whose layout params have no isFullSpan.
            if (lp is StaggeredGridLayoutManager.LayoutParams)
                lp.isFullSpan = true
        }
    }
}
