/*
 * Binds one customer row in the customer-management list from a CustomerManagerListEntity: avatar,
 * unread badge, name, a points/address/phone line, spending and visit labels, and a VIP status
 * icon. The row's chat button opens a chat through a service found by ARouter, and the avatar
 * opens the customer detail page. The VIP icon can be tapped to gift VIP when isSend is 1.
 * CustomerManagerVm.sendVip then runs a callback that updates the entity in place. It redraws the
 * icon only if the same view holder still shows that entity.
 */
package com.garvinex.main.mvvm.main.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.CustomerManagerListEntity
import com.garvinex.main.mvvm.main.vm.CustomerManagerVm
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.priceFormat3
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerInfo
import com.tencent.qcloud.tuikit.tuichat.util.TUIUtils

class CustomManageListVManager(val context: Context, val mViewModel: CustomerManagerVm) : MultipleViewManager<CustomerManagerListEntity>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_custom_manager_list
    }

    /**
     * Resolved once, on the first chat tap, from the "/service/imChatHttp" route. The cast throws
     * if the route yields no IChatRequestProvider.
     */
    private val iChatRequestProvider: IChatRequestProvider by lazy {
        (ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider)
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: CustomerManagerListEntity) {
        // Loads the avatar with a center crop and a rounding transform of 20, and shows the
        // placeholder until the load finishes.
        Glide.with(MDApplication.appContext)
            .load(data.headImgUrl).transform(CenterCrop(), GlideRoundTransform(20))
            .placeholder(R.mipmap.placeholder_img_avatar).into(holder.getView<ImageView>(R.id.manager_img))

        // The badge shows only for a positive count. A count of 99 or more reads "99+", so 150
        // shows "99+" and 12 shows "12".
        holder.setVisible(R.id.manager_unread_num, data.unread > 0)
        holder.setText(R.id.manager_unread_num, (if (data.unread >= 99) "99+" else data.unread.toString()))
                .setText(R.id.manager_name, if (TextUtils.isEmpty(data.nickName)) "暂无姓名" else data.nickName)

        // Points always come first. The address and the phone each add an icon and their text only
        // when not blank. With only a phone, this gives "积分  5", two spaces, the call icon, then
        // the number.
        val spanUtil = SpanUtils().append("积分  ${data.integralNum}")
        if (!data.addr.isNullOrBlank()) {
            spanUtil.appendImage(R.mipmap.customer_manage_locate).append(" ${data.addr}")
        }

        if (!data.phone.isNullOrBlank()) {
            spanUtil.append("  ").appendImage(R.mipmap.customer_manage_call).append(" ${data.phone}")
        }

        holder.setText(R.id.manager_desc, spanUtil.create())
        // Each label pairs grey caption text with darker content through setupLabel.
        setupLabel(holder, R.id.manager_total_cost, "共消费", "${data.sconsumptionCount}次/${data.sconsumptionAmount.priceFormat3()}元")
        setupLabel(holder, R.id.manager_cost_shop_in, "店内消费", "${data.consumptionCount}次/${data.consumptionAmount.priceFormat3()}元")
        setupLabel(holder, R.id.manager_cost_shop_in_recently, "最近店内消费", data.lastConsumptionTime.toString())
        setupLabel(holder, R.id.manager_invite_num, "邀请人数", "${data.inviteeQty}人")
        setupLabel(holder, R.id.manager_visit, "店内到访", "${data.visitCount}次")
        holder.setText(R.id.manager_visit_recently, data.lastVisitTime)
        refreshVipStatus(data, holder)

        // Listeners are set again on every bind, so a recycled row always acts on its current
        // entity.
        holder.setOnClickListener(R.id.manager_chat) {
            iChatRequestProvider.startChat(context, data.customerUserId.toString(), data.chatId, data.nickName)
        }

        holder.setOnClickListener(R.id.manager_img) {
            ARouter.getInstance().build("/user/customerInfo")
              .withString("userId", data.customerUserId.toString())
              .withString("chatId", data.chatId)
              .navigation()
        }
    }

    /**
     * The entity is stored as the icon's tag so that a later sendVip callback can tell whether
     * this holder still shows it. The icon is hidden when no drawable applies. The click handler
     * is cleared when isSend isn't 1, so a recycled row keeps no old gift action.
     */
    internal fun refreshVipStatus(data: CustomerManagerListEntity, holder: MultipleViewHolder) {
        getVipStatusDrawable(data).let {
            holder.getView<ImageView>(R.id.manager_vip_status).apply { setImageDrawable(it); tag = data }
            holder.setVisible(R.id.manager_vip_status, it != null)
        }
        if (data.isSend == 1) {
            holder.setOnClickListener(R.id.manager_vip_status) { sendVip(data, holder) }
        } else {
            holder.setOnClickListener(R.id.manager_vip_status, null)
        }
    }

    /**
     * On success the entity becomes a VIP that it owns and can no longer be gifted. It is only
     * redrawn if the tag is still this same object, because the holder may have been rebound to
     * another row while the request ran. The toast shows either way.
     */
    private fun sendVip(data: CustomerManagerListEntity, holder: MultipleViewHolder) {
        mViewModel.sendVip(data.customerUserId.toString()) {
            data.isVip = 1
            data.isOwnedVip = 1
            data.isSend = 0
            if (holder.getView<ImageView>(R.id.manager_vip_status).tag === data) {
                refreshVipStatus(data, holder)
            }
            ToastUtil.shortShow("已成功赠送VIP")
        }
    }

    /**
     * A giftable customer gets the send-VIP icon, with bounds set to its minimum size. Otherwise
     * the agent and VIP flags go to TUIUtils.setupVipStatus, whose null result hides the icon.
     */
    private fun getVipStatusDrawable(data: CustomerManagerListEntity): Drawable? {
        if (data.isSend == 1) {
            return MDApplication.appContext.resources.getDrawable(R.mipmap.customer_send_vip).apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
        } else {
            val customerInfo = CustomerInfo.build().apply { isAgency = data.isAgent; isVip = data.isVip; isOwnedVip = data.isOwnedVip }
            return TUIUtils.setupVipStatus(customerInfo)
        }
    }

    /**
     * A null content becomes an empty string. The label is drawn in color_999999, then a space,
     * then the content in color_333333.
     */
    private fun setupLabel(holder: MultipleViewHolder, viewId: Int, label: String, content: String?) {
        holder.setText(viewId, SpanUtils().append(label)
                .setForegroundColor(MDApplication.appContext.resources.getColor(R.color.color_999999))
                .append(" ")
                .append(content ?: "")
                .setForegroundColor(MDApplication.appContext.resources.getColor(R.color.color_333333))
                .create())
    }
}
