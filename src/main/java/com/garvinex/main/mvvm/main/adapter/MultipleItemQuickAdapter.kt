/*
 * Renders product rows for a multi-type list in which types 1 and 2 share one layout, and only
 * type 2 gets its text bound from the item.
 */
package com.garvinex.main.mvvm.main.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.ProductHotBean

class MultipleItemQuickAdapter(data: MutableList<ProductHotBean>) : BaseMultiItemQuickAdapter<ProductHotBean, BaseViewHolder>(data) {

    init {
        // Any item whose type is neither 1 nor 2 has no layout registered here.
        addItemType(1, R.layout.item_new_brand_product)
        addItemType(2, R.layout.item_new_brand_product)
    }

    override fun convert(helper: BaseViewHolder, item: ProductHotBean) {
        // A type 1 row is inflated but convert writes nothing into it, so its views keep whatever
        // the layout or an earlier bind left.
        when (helper.itemViewType) {
            2 -> {
                helper.setText(R.id.tv_productName,item.goodsName)
                helper.setText(R.id.tv_productContant,item.goodsContent)
                helper.setText(R.id.tv_goodsEffect,item.goodsEffect)
                helper.setText(R.id.tv_retailPrice,item.goodsPrice)
            }
        }
    }
}
