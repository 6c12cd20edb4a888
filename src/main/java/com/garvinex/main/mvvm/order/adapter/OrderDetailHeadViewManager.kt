/*
 * Binds the order-detail header with the order state, receiver, address, product value, brand,
 * order source, certification and phone. The state text comes from orderState, which the screen
 * sets through setOrderState, unless the order qualifies for splitting; then a fixed pending-split
 * label is shown instead. Brand image, certification styling and volume visibility are reset or
 * chosen per bind, so recycled header views take the current order's values.
 */
package com.garvinex.main.mvvm.order.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.order.entity.OrderDetailHeader
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.Utils

class OrderDetailHeadViewManager(val mContext: Context) : MultipleViewManager<OrderDetailHeader>() {


    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_detail_address
    }

    /**
     * A single state holds for every header this manager binds, so setOrderState must run before
     * binding or the default label is shown.
     */
    private var orderState: String = "需处理"

    fun setOrderState(state:String){
        this.orderState = state
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, header: OrderDetailHeader) {
        val data = header.orderDetail
        // The split check uses showOrderState as a string together with the split, pay and
        // experience flags; when it passes, the text becomes the pending-split label.
        holder.getView<TextView>(R.id.orderState).text =
            if (ChainOrderListEntity.isShowSplitButton(data.showOrderState.toString(), data.isSplit, data.payState, data.isExperience)) "待分单" else orderState
        // The icon follows orderState, not the text shown, so a split-pending order keeps its
        // state icon; unknown states fall back to the default icon.
        holder.getView<TextView>(R.id.orderState).setCompoundDrawablesRelativeWithIntrinsicBounds(when(orderState){
            "已取消"->R.mipmap.order_state_cancel
            "已发货"->R.mipmap.order_state_shipped
            "已完成"->R.mipmap.order_state_finish
            "待付款"->R.mipmap.order_state_forpay
            else->R.mipmap.order_state_dcl
        },0,0,0)
        holder.getView<TextView>(R.id.tv_user_name).text =
            "收货人：" + data.orderUserName
        holder.getView<TextView>(R.id.tv_address).text =
            "收货地址：" + data.orderUserfullAddress + " "
        holder.getView<TextView>(R.id.tv_product_volume).text =
            Utils.subZeroAndDot(data.totalOrderProductValue)
        holder.getView<TextView>(R.id.tv_brandName).text = data.brandName
        // The source label is shown only when isDisplayOrderFrom allows, with text from
        // getDisplayFromStr.
        holder.setGone(R.id.displayOrderFrom,data.isDisplayOrderFrom()).setText(R.id.displayOrderFrom,data.getDisplayFromStr())

        // A null brandUrl hides the image; otherwise Glide loads it center-cropped, with a
        // placeholder shown while it loads.
        if (data.brandUrl != null) {
            holder.getView<View>(R.id.brand_img).visibility = View.VISIBLE
            Glide.with(mContext).load(data.brandUrl).centerCrop().placeholder(R.mipmap.placeholder_img_square_small)
                .into(holder.getView<ImageView>(R.id.brand_img))
        } else {
            holder.getView<View>(R.id.brand_img).visibility = View.GONE
        }

        //认证
        holder.getView<TextView>(R.id.certificationOrPhone).text = data.certificationText
        // Background and drawables are cleared first, so a row whose text lacks the real-name
        // keyword shows no styling left from an earlier bind.
        holder.getView<TextView>(R.id.certificationOrPhone).background = null
        holder.getView<TextView>(R.id.certificationOrPhone)
            .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // certificationText must be non-null here, since the !! throws otherwise.
        if (data.certificationText!!.contains("实名")) {
            holder.getView<TextView>(R.id.certificationOrPhone).background =
                ContextCompat.getDrawable(mContext, R.drawable.dropdown_title_selector)
            // The check icon is cleared above and set again only for an item that has passed.
            if (data.isPassCertification) {
                val drawable = ContextCompat.getDrawable(mContext, R.mipmap.order_list_sure)
                holder.getView<TextView>(R.id.certificationOrPhone)
                    .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
        }
        // The selected state drives the selector background set above, so it is applied whether or
        // not the keyword matched.
        holder.getView<TextView>(R.id.certificationOrPhone).run {
            isSelected = data.isPassCertification
        }
        holder.getView<TextView>(R.id.tv_phone).text = data.orderUserphone
        holder.getView<TextView>(R.id.tv_phone).visibility = View.VISIBLE
        // Volume visibility is decided only for detailType 2; a value of 0 hides both the tip and
        // the number, and other types leave both views as they are.
        if (data.detailType.toString() == "2") {
            holder.setVisible(R.id.tv_volume_tips, data.totalOrderProductValue > 0)
            holder.setVisible(R.id.tv_product_volume, data.totalOrderProductValue > 0)
        }

    }

    //数商品数量
    private fun addCount(list: List<ProductBean>): Int {
        // Sums productCount over the list; an empty list gives 0.
        var count = 0
        list.forEach {
            count += it.productCount
        }
        return count
    }
}
