/*
 * Renders each goods row of the points mall. The quantity already picked for an item is read from
 * SPUtils under the item's code, with 0 when nothing is stored. That count drives the quantity
 * label and the visibility of the subtract button. The cover image is center-cropped with rounded
 * corners, and taps on the listed child views are reported back through the adapter.
 */
package com.garvinex.main.mvvm.integral.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.entity.IntegralGoodBean
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.priceFormat2

class IntegralMallAdapter :
        BaseQuickAdapter<IntegralGoodBean, BaseViewHolder>(R.layout.item_integral_mall) {
    override fun convert(helper: BaseViewHolder, item: IntegralGoodBean) {
        // The count is kept in SPUtils and not in the bean, so a row that is rebound after the
        // stored count changes shows the new value.
        val selectNum = SPUtils.get(mContext, item.code, 0) as Int
        helper.setGone(R.id.tv_order_num, selectNum != 0).setText(R.id.tv_order_num, selectNum.toString())
                .setGone(R.id.btn_subtract, selectNum != 0)
                .setText(R.id.tv_goods_name, item.goodsName)
                .setText(R.id.tv_goods_specifications, item.specifications)
                .setText(R.id.tv_order_price, item.fraction.priceFormat2())

        Glide.with(mContext).load(item.coverImg)
                .transform(CenterCrop(), GlideRoundTransform(6))
                .placeholder(R.mipmap.placeholder_img_square_small)
                .dontAnimate()
                .into(helper.getView(R.id.iv_goods_img_cover) as ImageView)

        // This only registers the view ids. The adapter's item-child-click listener receives the
        // taps and must tell them apart by view id.
        helper.addOnClickListener(R.id.btn_add,
                R.id.btn_subtract,
                R.id.iv_goods_img_cover,
                R.id.tv_goods_name,
                R.id.tv_goods_specifications,
                R.id.tv_goods_market
        )
    }
}
