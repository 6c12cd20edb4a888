/*
 * Binds one invite record into the VIP registration row layout, which is the only layout returned
 * for any layout code. It shows the avatar, nickname, creation time and a description line built
 * from area and phone. A VIP badge follows the name, and a copy button puts the phone number on
 * the clipboard.
 */
package com.garvinex.main.mvvm.main.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.CustomerInviteEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils

class CustomerVipInviteVManager(val context: Context) : MultipleViewManager<CustomerInviteEntity>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_vip_register_time
    }

    /**
     * Glide loads the avatar with the application context, center-crops it, then rounds it with
     * radius 20, and shows the avatar placeholder while the image loads.
     */
    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: CustomerInviteEntity
    ) {
        // vip注册
        Glide.with(MDApplication.appContext)
            .load(data.headImgUrl)
            .transform(
                CenterCrop(),
                GlideRoundTransform(20)
            ).placeholder(R.mipmap.placeholder_img_avatar)
            .into(holder.getView<ImageView>(R.id.vip_register_img))
        holder.setText(R.id.vip_register_name, data.nickName)
        holder.setGone(R.id.vip_register_code, false)
        holder.setVisible(R.id.vip_register_look_detail, false)
        // Only isVip == 1 adds the badge. Every other value clears the compound drawables, so a
        // recycled row never keeps a badge from an earlier item.
        if (data.isVip == 1) {
            val drawable = context.resources.getDrawable(R.mipmap.vip_special_icon)
            // setCompoundDrawables draws a drawable only if it has bounds, so the bounds are set
            // here to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.getView<TextView>(R.id.vip_register_name)
                .setCompoundDrawables(null, null, drawable, null)
        } else {
            holder.getView<TextView>(R.id.vip_register_name)
                .setCompoundDrawables(null, null, null, null)
        }
        holder.setText(R.id.vip_register_time, data.createOn)
        // Each part is added only if its text is not blank. With area "A" and phone "P" the line
        // reads locate icon, " A", four spaces, call icon, " P". With only a phone, the text
        // starts with the four spaces.
        val desc = SpanUtils()
        if (!data.areaStr.isNullOrBlank()) {
            desc.appendImage(R.mipmap.customer_manage_locate).append(" ${data.areaStr}")
        }
        if (!data.phone.isNullOrBlank()) {
            desc.append("    ").appendImage(R.mipmap.customer_manage_call)
                .append(" ${data.phone}")
        }
        // The copy button shows only when there is a phone number, which matches when the phone
        // part of the description appears.
        holder.setVisible(R.id.vip_register_copy, !data.phone.isNullOrBlank())
        holder.setText(R.id.vip_register_desc, desc.create())
        holder.setOnClickListener(R.id.vip_register_copy) {
            Utils.copy(data.phone)
            // The toast says the text was copied to the clipboard.
            ToastUtil.shortShow("已成功复制到剪切板")
        }
    }
}
