/*
 * Binds each product of a chain order into a cell. A border overlay is loaded through ImageUtil
 * from coverImgBox and shown only when that value is non-empty, and Glide loads productUrl into
 * the main image, with a square placeholder on load error.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.mvvmlib.utils.ImageUtil

/**
 * 商品列表的适配器
 */
class OrderListProductAdapter(layoutResId: Int, products: List<ChainOrderListEntity.ProductsBean>)
    : BaseQuickAdapter<ChainOrderListEntity.ProductsBean, BaseViewHolder>(layoutResId, products) {
    override fun convert(helper: BaseViewHolder, bean: ChainOrderListEntity.ProductsBean) {
        // setVisible hides with INVISIBLE, so the border keeps its space and the cell layout does
        // not shift.
        helper.setVisible(R.id.iv_productUrl_border, !bean.coverImgBox.isNullOrEmpty())
        ImageUtil.showImage(mContext, bean.coverImgBox, helper.getView(R.id.iv_productUrl_border) as ImageView)
        Glide.with(mContext).load(bean.productUrl)
                .error(R.mipmap.placeholder_img_square_small)
                .into(helper.getView<ImageView>(R.id.iv_productUrl))
    }
}
