/*
 * Binds each order product line to a row showing its thumbnail, name, content, quantity and
 * formatted price, plus a second image loaded from coverImgBox into a border view.
 */
package com.garvinex.main.mvvm.materiel.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.priceFormat

class OrderListSingleProductAdapter(
    layoutResId: Int,
    products: List<ChainOrderListEntity.ProductsBean>
) : BaseQuickAdapter<ChainOrderListEntity.ProductsBean, BaseViewHolder>(layoutResId, products) {

    override fun convert(helper: BaseViewHolder, bean: ChainOrderListEntity.ProductsBean) {
        val productUrl = bean.productUrl
        ImageUtil.showImage(
            mContext,
            productUrl,
            helper.getView(R.id.iv_productUrl),
            R.mipmap.placeholder_img_square_small
        )
        helper.setText(R.id.tv_productName, bean.productName)
        helper.setText(R.id.tv_productContent, bean.productContent)
        // The quantity is prefixed with "x", so a productCount of 3 reads x3.
        helper.setText(R.id.tv_count, "x" + bean.productCount)
        helper.setText(R.id.tv_price, bean.price.priceFormat())
        val coverImgBox = bean.coverImgBox
        // When coverImgBox is null or empty, setVisible leaves the border view invisible but still
        // laid out, and the image load below runs either way.
        helper.setVisible(R.id.iv_productUrl_border, !coverImgBox.isNullOrEmpty())
        ImageUtil.showImage(
            mContext,
            coverImgBox,
            helper.getView(R.id.iv_productUrl_border)
        )
    }

}
