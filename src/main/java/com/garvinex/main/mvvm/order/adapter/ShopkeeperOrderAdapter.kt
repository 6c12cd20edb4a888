/*
 * Binds Product rows for a shopkeeper order list. Rows of type 100 show a banner, and types 1, 2
 * and 3 show a goods card with name, prices, delivery estimate, room label, status overlay and a
 * quantity chooser. Every change in the chooser writes the count into the product and passes that
 * product to updateSelectNum, so the caller keeps the cart totals. levelCode is set from outside
 * and can lock every chooser at zero. Banner images load as bitmaps and are only applied if the
 * view still carries the same product tag.
 */
package com.garvinex.main.mvvm.order.adapter

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cn.qqtheme.framework.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.Product
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setCustomMaxLines
import com.garvinex.mvvmlib.widget.NumberChooseView

/**
 * The fragmentManager is kept so the quantity chooser can open its typed-input dialog.
 */
class ShopkeeperOrderAdapter(fragmentManager: FragmentManager, data: List<Product>, var updateSelectNum: (Product) -> Unit) : BaseMultiItemQuickAdapter<Product, BaseViewHolder>(data) {
    private val bigPicHeight = (ScreenUtils.widthPixels(MDApplication.appContext) / 2.3f).toInt()
    var fragmentManager: FragmentManager
    /**
     * Compared with Level.LARGE_LEVEL.key on each bind, so rows only reflect a new value once they
     * are bound again.
     */
    var levelCode = 0

    init {
        this.fragmentManager = fragmentManager
        // Types 2 and 3 share the horizontal layout; type 3 differs only by loading the square
        // product image, as decided in convert.
        addItemType(1, R.layout.item_shop)
        addItemType(2, R.layout.item_shop_horizontal)
        addItemType(3, R.layout.item_shop_horizontal)
        addItemType(100, R.layout.item_product_banner)
    }

    override fun convert(helper: BaseViewHolder, item: Product) {
        if (item.displayType == 100) {
            showImageView(helper, item)
            return
        }
        helper.setVisible(R.id.tv_order_deliver_estimate, !item.deliveryTimeStr.isNullOrEmpty())
        // Efficacy is hidden only for type 2 with a blank effect; types 1 and 3 always show it,
        // even when empty.
        helper.setVisible(R.id.tv_goods_efficacy, (item.displayType != 2 || !item.productEffect.isNullOrBlank()))
        val isSquare = item.displayType == 1 || item.displayType == 3
        // Square types (1 and 3) load productUrl with the small square placeholder on error, while
        // type 2 loads displayTypeImg with the large rectangle placeholder.
        Glide.with(mContext).load(if (isSquare) item.productUrl else item.displayTypeImg).error(if (isSquare) R.mipmap.placeholder_img_square_small else R.mipmap.placeholder_img_rectangle_big).into(helper.getView<ImageView>(R.id.iv_goods_img));
        helper.setText(R.id.tv_goods_name, item.productName)
        helper.setText(R.id.tv_goods_specifications, item.productContent)
        var view = helper.getView<TextView>(R.id.tv_order_deliver_estimate)
        // The delivery time is shown in parentheses, limited to two lines.
        view.setCustomMaxLines(2, "(${item.deliveryTimeStr})")
        if (item.room != null) {
            helper.setText(R.id.tv_goods_room, item.room.product_room)
            // In this adapter, setGone's second argument is the visible flag, so true shows the
            // room label.
            helper.setGone(R.id.tv_goods_room, true)
        } else {
            helper.setGone(R.id.tv_goods_room, false)
        }
        helper.setText(R.id.tv_goods_efficacy, item.productEffect)
        helper.setText(R.id.tv_order_price, item.priceAgo.priceFormat())
        helper.setText(R.id.tv_ordered_num, "已订购${item.buyedCount}件")
        val view1 = helper.getView<TextView>(R.id.tv_goods_price)
        // Strikes through the retail price so it reads as the original price next to priceAgo.
        view1.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        helper.setText(R.id.tv_goods_price, Utils.subZeroAndDot("¥${item.retailPrice}"))
        // The warning overlay is hidden first so that a recycled card whose product has no
        // productState does not keep the previous item's overlay.
        helper.setGone(R.id.iv_goods_img_cover, false)
        val coverBorderView = helper.getView<View>(R.id.iv_goods_img_border)
        // Only layouts that contain the border view get the cover box frame, which is shown only
        // when coverImgBox is non-empty.
        if (coverBorderView != null) {
            coverBorderView.visibility = if (item.coverImgBox.isNullOrEmpty()) View.GONE else View.VISIBLE
            ImageUtil.showImage(mContext, item.coverImgBox, helper.getView<ImageView>(R.id.iv_goods_img_border))
        }
        helper.addOnClickListener(R.id.iv_goods_img)
        helper.addOnClickListener(R.id.tv_goods_name)
        helper.addOnClickListener(R.id.tv_goods_specifications)
        helper.addOnClickListener(R.id.tv_goods_room)
        helper.addOnClickListener(R.id.tv_goods_efficacy)
        item.productState?.let { bean ->
            if (bean.productState == 0) {
                Glide.with(mContext).load(bean.productWarnUrl).into(helper.getView<ImageView>(R.id.iv_goods_img_cover))
                helper.setGone(R.id.iv_goods_img_cover, true)
            } else {
                helper.setGone(R.id.iv_goods_img_cover, false)
            }
        }
        val numChoose: NumberChooseView = helper.getView(R.id.num_choose)
        // At the large level every row is capped at 0. Otherwise an unavailable product is capped
        // at 0, and any other product allows up to 500 with typed input.
        when (levelCode) {
            Level.LARGE_LEVEL.key -> numChoose.setMaxNum(0)
            else -> {
                if (item.productState?.productState == 0) {
                    numChoose.setMaxNum(0)
                } else {
                    numChoose.setMaxNum(500)
                    numChoose.setCanInputCount(true, fragmentManager)
                }
            }
        }

        // The listener is set again on every bind so that it captures this row's item rather than
        // the one the recycled holder showed before.
        numChoose.currentNum = item.cartsProductCount
        numChoose.setListener {
            item.cartsProductCount = it
            updateSelectNum(item)
        }
    }

    /**
     * A banner with no image URL falls back to a text row showing bannerTypeName; otherwise the
     * text is hidden and the image is loaded.
     */
    fun showImageView(holder: BaseViewHolder, product: Product) {
        if (product.bannerImageUrl.isNullOrEmpty()) {
            holder.setVisible(R.id.banner_text, true)
                    .setGone(R.id.banner_image, false)
                    .setText(R.id.banner_text, product.bannerTypeName)
        } else {
            holder.setGone(R.id.banner_text, false)
                    .setVisible(R.id.banner_image, true)
            val imageView = holder.getView<ImageView>(R.id.banner_image)
            // The tag guards against a recycled view receiving another product's bitmap
            imageView.tag = product.productID
            Glide.with(mContext)
                    .asBitmap()
                    .load(product.bannerImageUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // If the holder was rebound to another product before the load
                            // finished, the tag no longer matches and the bitmap is dropped.
                            if (imageView.tag == product.productID) {
                                imageView.setImageBitmap(resource)
                            }
                        }
                    })
        }
    }
}
