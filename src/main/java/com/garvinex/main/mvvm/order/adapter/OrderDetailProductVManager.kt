/*
 * Binds one product row for the expanded order-detail list: image, optional border image, name,
 * spec, value, quantity, prices and delivery estimate. The chained toggles fix which layout blocks
 * show, and sourceType then picks the price layout. Types 1 and 4 show one formatted price, type 2
 * hides both prices and the value, and type 3 shows the free-gift price beside a struck-through
 * original price.
 */
package com.garvinex.main.mvvm.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setCustomMaxLines

/**
 * 订单详情中 查看更多时 使用的item
 * */
class OrderDetailProductVManager(val localContext: Context) : MultipleViewManager<ProductBean>() {


    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_detail_product_item
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(helper: MultipleViewHolder, position: Int, item: ProductBean) {
        Glide.with(localContext).load(item.productUrl)
            .error(R.mipmap.placeholder_img_square_small)
            .into(helper.getView<ImageView>(R.id.iv_goods_img))
        // The head, product, expiration and line toggles are set on every bind, so each row uses
        // the same block layout whatever was bound before.
        helper.setText(R.id.tv_goods_name, item.productName)
            .setText(R.id.tv_goods_specifications, item.productContent)
            .setGone(R.id.layoutHead, false)
            .setGone(R.id.layoutProduct, true)
            .setGone(R.id.mwExpirationTimeTv, false)
            .setGone(R.id.expire_time_line, false)
            .setText(R.id.tv_goods_efficacy, "产品参数值：" + Utils.subZeroAndDot(item.productValue))
            .setGone(R.id.tv_goods_efficacy, item.productValue > 0)
            .setText(R.id.tv_goods_activity_efficacy, "活动期间产品数:" + item.buyNumBase)
            .setGone(R.id.tv_goods_activity_efficacy, item.buyNumBase > 1)

        // The border image is shown only when coverImgBox is not empty; ImageUtil is called either
        // way.
        helper.setVisible(R.id.iv_goods_img_border, item.coverImgBox.isNotEmpty())
        ImageUtil.showImage(
            localContext,
            item.coverImgBox,
            helper.getView<ImageView>(R.id.iv_goods_img_border)
        )

        helper.setText(R.id.tv_order_num, "x${item.productCount}")

        // The original price is drawn struck through on every row; whether it shows depends on
        // sourceType.
        helper.getView<TextView>(R.id.tv_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // A sourceType outside 1 to 4 leaves the price views as the layout or an earlier bind left
        // them.
        when (item.sourceType) {
            1 -> {
                helper.setText(R.id.tv_order_price, item.price.priceFormat(13))
                helper.setGone(R.id.tv_original_price, false)
            }
            2 -> {
                helper.getView<TextView>(R.id.tv_original_price).textSize = 13f
                helper.getView<TextView>(R.id.tv_order_price).textSize = 13f
                helper.setGone(R.id.tv_order_price, false)
                helper.setGone(R.id.tv_original_price, false)
                // This runs after the chained toggle above, so type 2 hides the value line even
                // when productValue is above 0.
                helper.setVisible(R.id.tv_goods_efficacy, false)
            }
            3 -> {
                helper.getView<TextView>(R.id.tv_original_price).textSize = 13f
                helper.getView<TextView>(R.id.tv_order_price).textSize = 13f
                // Type 3 shows addPrice as the free-gift price and price as the original, and both
                // views are toggled on.
                helper.setText(R.id.tv_order_price, "免费送：" + item.addPrice.priceFormat())
                helper.setText(R.id.tv_original_price, "原价：" + item.price.priceFormat())
                helper.setGone(R.id.tv_order_price, true)
                helper.setGone(R.id.tv_original_price, true)
                helper.setVisible(R.id.tv_goods_efficacy, false)
            }
            4 -> {
                helper.setText(R.id.tv_order_price, item.price.priceFormat(13))
                helper.setGone(R.id.tv_original_price, false)
            }
        }
        // The estimate view is toggled by whether deliveryTimeStr has text, and its text is then
        // set with a limit of two lines.
        helper.setGone(
            R.id.tv_order_deliver_estimate,
            !item.deliveryTimeStr.isNullOrEmpty()
        )
        val deliverTimeView = helper.getView<TextView>(R.id.tv_order_deliver_estimate)
        deliverTimeView.setCustomMaxLines(2, item.deliveryTimeStr)
    }


}
