/*
 * Header row of the order settlement screen, filled from one SettlementOrderInfo with receiver,
 * phone, address, brand, total product value, payment choice and brand image. payType lives in the
 * adapter and is replaced through setNewPayType, which rebinds so the two payment options follow
 * it.
 */
package com.garvinex.main.mvvm.order.adapter

import android.widget.ImageView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.SettlementOrderInfo
import com.garvinex.mvvmlib.utils.BaseDelegateAdapter
import com.garvinex.mvvmlib.utils.Utils

/**
 * 描述：订单结算 头部adapter
 */
class SettlementOrderHeadAdapter(val data: SettlementOrderInfo, var payType: String) : BaseDelegateAdapter(LinearLayoutHelper(), R.layout.order_settlement_head, 1) {
    /**
     * A null address makes the string templates print "null" (for example 收货人：null), while the
     * phone text itself is set to null.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        //收货人
        holder.setText(R.id.tv_user_name, "收货人：${data.address?.uname}")
        //手机号
        holder.setText(R.id.tv_phone, data.address?.pho)
        //收货地址
        holder.setText(R.id.tv_address, "收货地址：${data.address?.fullAddress}")
        //品牌
        holder.setText(R.id.tv_brandName, data.brandName)
        //产品参数
        holder.setText(R.id.tv_product_volume, Utils.subZeroAndDot("${data.totalProductValue}"))
        //支付方式
        holder.setChecked(R.id.tv_online_pay, payType == "在线支付")
                .setChecked(R.id.tv_offline_pay, payType == "线下支付")
        //品牌图片
        if (data.brandUrl != null) {
            // The image view is shown and loaded only for a non-null brandUrl; Glide centre-crops
            // it and shows the small square placeholder until it loads.
            holder.setGone(R.id.brand_img, true)
            Glide.with(holder.itemView.context).load(data.brandUrl)
                    .centerCrop()
                    .placeholder(R.mipmap.placeholder_img_square_small)
                    .into(holder.getView<ImageView>(R.id.brand_img))
        } else {
            // Hiding the view when brandUrl is null keeps a rebound row from showing a picture
            // left over from an earlier bind.
            holder.setGone(R.id.brand_img, false)
        }
    }

    //刷新支付类型
    fun setNewPayType(payType: String) {
        // The field is set before notifyDataSetChanged so that the rebind reads the new value.
        // Only "在线支付" or "线下支付" checks an option; any other string leaves both unchecked.
        this.payType = payType
        notifyDataSetChanged()
    }
}
