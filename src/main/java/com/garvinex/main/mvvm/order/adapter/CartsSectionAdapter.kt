/*
 * Binds shopping cart rows in a sectioned list: header rows show a section title with a selectable
 * toggle, and child rows show one cart item whose fields depend on its cartType. convert casts
 * item.t to ProductBean, MaterialProducts or HoneyBeanProducts, depending on which ShoppingCart
 * key the type matches. It then fills text and images and decides whether a cover image overlays
 * the picture and whether the add button is dimmed. Header and child controls are registered as
 * child-click views, so taps go to the adapter's child-click listener rather than being handled
 * here.
 */
package com.garvinex.main.mvvm.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.fragment.IShoppingCartType
import com.garvinex.main.mvvm.order.entity.CartsSection
import com.garvinex.main.mvvm.order.entity.comm.HoneyBeanProducts
import com.garvinex.main.mvvm.order.entity.comm.MaterialProducts
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.mvvmlib.app.ShoppingCart
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2

/**
 * 购物车adapter
 */
class CartsSectionAdapter(data: MutableList<CartsSection>) : BaseSectionQuickAdapter<CartsSection, BaseViewHolder>(
    R.layout.item_shop_cart_child,
    R.layout.item_shop_cart_partent, data
) {
    /**
     * The toggle's selected state mirrors item.isSelect on every bind, so the caller changes
     * selection by updating the section and refreshing the row.
     */
    override fun convertHead(helper: BaseViewHolder, item: CartsSection) {
        helper.getView<TextView>(R.id.checkbox_p).isSelected = item.isSelect
        helper.setText(R.id.checkbox_p, item.header)
            .addOnClickListener(R.id.checkbox_p)
    }

    /**
     * item.t must be non-null, since it is force-unwrapped and then cast to the class matching its
     * cartType. A type that matches none of the three keys gets only the checkbox state and the
     * click views at the end.
     */
    override fun convert(helper: BaseViewHolder, item: CartsSection) {
        val cartsGoods = item.t
        helper.setAlpha(R.id.btn_add, 1f)
        if (cartsGoods!!.cartType == ShoppingCart.DH.key) {
            var goods = cartsGoods as ProductBean?
            Glide.with(
                mContext
            ).load(goods!!.productUrl)
                .error(R.mipmap.placeholder_img_square_small)
                .into(helper.getView<View>(R.id.iv_goods_img) as ImageView)
            helper
                .setText(R.id.tv_goods_name, goods.productName)
                .setText(R.id.tv_goods_specifications, goods.productContent)
                .setText(R.id.tv_goods_efficacy, "产品参数值：" + goods.productValue.priceFormat2())
                    //设置是否显示
                .setGone(R.id.tv_goods_efficacy, goods.productValue > 0)
                .setText(R.id.tv_order_price, goods.priceAgo.priceFormat())
                .setText(R.id.tv_order_num, goods.cartsProductCount.toString())
            // Cover logic runs in two passes. In the first pass, a productState whose own
            // productState is 0 shows the cover with its productWarnUrl image. A null productState
            // or any other value hides it.
            val productState = goods.productState
            if (productState != null) {
                if (null != goods.productState && goods.productState?.productState == 0) {
                    helper.setGone(R.id.iv_goods_img_cover, true)
                    Glide.with(mContext).load(goods.productState?.productWarnUrl)
                        .into(helper.getView<ImageView>(R.id.iv_goods_img_cover))

                    // Rows are recycled, so alpha is reset to 1 on each bind and only lowered
                    // to 0.6 here for unavailable items.
                    helper.setAlpha(R.id.btn_add,0.6f)
                } else {
                    helper.setGone(R.id.iv_goods_img_cover, false)
                }
            } else {
                helper.setGone(R.id.iv_goods_img_cover, false)
            }
            // In the second pass, proState 0 always shows the cover with the under-cover icon and
            // dims the add button, replacing any warning image. Otherwise the cover is hidden
            // unless the first pass showed it: with productState.productState 0 and proState 1,
            // the warning image stays.
            if (goods.proState == 0) {
                helper.setGone(R.id.iv_goods_img_cover, true)
                Glide.with(mContext)
                    .load(R.mipmap.icon_under_cover)
                    .into(helper.getView<ImageView>(R.id.iv_goods_img_cover))
                helper.setAlpha(R.id.btn_add,0.6f)
            } else if (goods.productState?.productState != 0) {
                // A null productState compares as not equal to 0 in the condition above, so a null
                // productState also hides the cover here.
                helper.setGone(R.id.iv_goods_img_cover, false)
            }
            helper.setBackgroundColor(R.id.tv_order_num, getResourceColor(R.color.color_F5F5F5))
        //图片外框
                if (goods.coverImgBox.isNotEmpty()){
                    // The frame is shown only when coverImgBox has content, and its image is
                    // loaded through ImageUtil.
                    helper.setVisible(R.id.iv_goods_border,true)

                    ImageUtil.showImage(mContext,goods.coverImgBox,helper.getView(R.id.iv_goods_border))
                }else{
                    // setVisible with false makes the frame invisible but keeps its layout space,
                    // unlike the setGone calls used for the cover.
                    helper.setVisible(R.id.iv_goods_border,false)
                }

        } else if (cartsGoods.cartType ==ShoppingCart.WL.key) {
            //耗材物料
            val goods: MaterialProducts = cartsGoods as MaterialProducts
            // Only the main image and text fields are set for this type.
            Glide.with(
                mContext
            ).load(goods.suppliesImg).into(helper.getView<View>(R.id.iv_goods_img) as ImageView)
            helper
                .setText(R.id.tv_goods_name, goods.suppliesName)
                .setText(R.id.tv_goods_specifications, goods.specifications)
                .setText(R.id.tv_goods_efficacy, goods.message)
                .setText(R.id.tv_order_price, goods.suppliesPrice.priceFormat())
                .setText(R.id.tv_order_num, goods.supplies_count.toString())
        } else if ( cartsGoods.cartType == ShoppingCart.MD.key) {
            val goods = cartsGoods as HoneyBeanProducts
            Glide.with(
                mContext
            ).load(goods.productImage).into(helper.getView<View>(R.id.iv_goods_img) as ImageView)
            // The price is shown as a plain number followed by 蜜豆, and the efficacy line carries
            // the market price instead.
            helper
                .setText(R.id.tv_goods_name, goods.productTitle)
                .setText(R.id.tv_order_price, goods.miprice.toString() + "蜜豆")
                .setText(R.id.tv_goods_specifications, goods.specifications)
                .setText(R.id.tv_goods_efficacy, "市场价：¥${goods.exhibitionPrice}")
                .setText(R.id.tv_order_num, goods.shoppmallCount.toString())

            // State 0 shows the under-cover icon and dims the add button; any other state hides
            // the cover.
            if (goods.state == 0) {
                helper.setGone(R.id.iv_goods_img_cover, true)
                Glide.with(mContext)
                    .load(R.mipmap.icon_under_cover)
                    .into(helper.getView<ImageView>(R.id.iv_goods_img_cover))
                helper.setAlpha(R.id.btn_add,0.6f)
            } else {
                helper.setGone(R.id.iv_goods_img_cover, false)
            }
        }
        // Every child row ends the same way: the checkbox follows item.isSelect, and subtract,
        // count, add and delete are registered as child-click views, so quantity changes and
        // deletion go through the adapter's child-click listener.
        helper.getView<ImageView>(R.id.checkbox).isSelected = item.isSelect
        helper.addOnClickListener(R.id.checkbox)
        helper.addOnClickListener(R.id.btn_subtract)
        helper.addOnClickListener(R.id.tv_order_num)
        helper.addOnClickListener(R.id.btn_add)
        helper.addOnClickListener(R.id.btnDelete)
    }
    }
