/*
 * Fills a staggered product grid in which type 1 items are section titles and type 2 items are
 * product cards. Product cards load their image and open the goods detail screen for their goodsId
 * when tapped. When a title row is attached to the window, it is stretched across every column so
 * that each section starts on a row of its own.
 */
package com.garvinex.main.mvvm.main.adapter

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.mvvmlib.utils.priceFormat

class NewBrandAdapter(data: MutableList<ProductHotBean>) : BaseMultiItemQuickAdapter<ProductHotBean, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.item_new_brand_title)
        addItemType(2, R.layout.item_new_brand_product)
    }

    override fun convert(helper: BaseViewHolder, item: ProductHotBean) {
        when (helper.itemViewType) {
            2 -> {
                helper.setText(R.id.tv_productName,item.goodsName)
                helper.setText(R.id.tv_productContant,item.goodsContent)
                helper.setText(R.id.tv_goodsEffect,item.goodsEffect)
                helper.setText(R.id.tv_retailPrice,item.goodsPrice.priceFormat(10))
                // If the image fails to load, the square placeholder is shown instead.
                Glide.with(mContext).load(item.goodsImg).error(R.mipmap.placeholder_img_square_small).into(helper.getView(R.id.tv_url))
                helper.itemView.setOnClickListener {
                    HomeGoodsDetailActivity.start(mContext,item.goodsId)
                }
            }
            else -> {
                // Every type other than 2, which includes the title type 1, binds only its text.
                helper.setText(R.id.tv_title,item.text)
            }
        }
    }

    //瀑布流，1占满一整行
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The layout position is used so the type lookup matches the adapter's own numbering,
        // including any header rows the base adapter adds.
        val index = holder.layoutPosition
        if (getItemViewType(index) == 1) {
            val lp = holder.itemView.layoutParams
            // The layout params are only of this type under a staggered grid, so under another
            // layout manager this step does nothing.
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.isFullSpan = true
            }
        }
    }

}
