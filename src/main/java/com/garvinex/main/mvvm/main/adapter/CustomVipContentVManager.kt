/*
 * Binds a VIP customer row in item_vip_register_time: avatar, name, and a detail line whose
 * content depends on the sortType fixed at construction. onBindViewHolder fills the common fields
 * and then picks one of four display routines by comparing sortType with CustomVipSortTypeEnum
 * values. The class and displayByInviteNum are open, so a subclass can change the invite-count
 * display. Tapping the avatar opens the customer detail page with the row's userId and chatId.
 */
package com.garvinex.main.mvvm.main.adapter

import android.content.Context
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.CustomVipSortTypeEnum
import com.garvinex.main.mvvm.main.entity.CustomerItemVipEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.priceFormat2
import com.tencent.qcloud.tuikit.tuichat.bean.UploadMsgBean

/**
 * The sortType is normally a CustomVipSortTypeEnum value, which the pager passes in through
 * fragment arguments.
 */
open class CustomVipContentVManager(val context: Context, val sortType: Int) : MultipleViewManager<CustomerItemVipEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_vip_register_time
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: CustomerItemVipEntity) {
        Glide.with(MDApplication.appContext)
                .load(data.userHeadUrl).transform(CenterCrop(), GlideRoundTransform(20))
                .placeholder(R.mipmap.placeholder_img_avatar).into(holder.getView<ImageView>(R.id.vip_register_img))
        holder.setText(R.id.vip_register_name, data.userName)
        val message = data.message
        if (!message.isNullOrBlank()) {
            val tempBean = GsonUtil.toJsonObject<UploadMsgBean>(data.message, UploadMsgBean::class.java)
            holder.setText(R.id.vip_register_desc, "")
        }
        // Runs after the common fields, so type-specific views are set again on each bind of a
        // recycled row.
        displayByDifferentType(data, holder)

        holder.setOnClickListener(R.id.vip_register_img) {
            ARouter.getInstance().build("/user/customerInfo")
                    .withString("userId", data.userId.toString())
                    .withString("chatId", data.chatId)
                    .navigation()
        }
    }

    private fun displayByDifferentType(data: CustomerItemVipEntity, holder: MultipleViewHolder) {
        // If sortType matches none of the four values, no type-specific view is touched and
        // recycled rows keep what they showed before.
        if (sortType == CustomVipSortTypeEnum.REGISTER_TIME.value) displayByRegisterTime(data, holder)
        else if (sortType == CustomVipSortTypeEnum.INVITE_NUM.value) displayByInviteNum(data, holder)
        else if (sortType == CustomVipSortTypeEnum.COST_MONEY.value) displayByCostMoney(data, holder)
        else if (sortType == CustomVipSortTypeEnum.VISIT_TIMES.value) displayByVisitTimes(data, holder)
    }

    /**
     * Shows visit data, for example createOn "2020-01-01" and footCount 3 give
     * "2020-01-01到访|访问3次".
     */
    private fun displayByVisitTimes(data: CustomerItemVipEntity, holder: MultipleViewHolder) {
        holder.setGone(R.id.vip_register_code, false)
        holder.setText(R.id.vip_register_time, SpanUtils().append("${data.createOn}到访|").append("访问${data.footCount}次").create())
    }

    /**
     * Shows purchases, for example buyCount 2 gives "消费2次|", then the total formatted by
     * priceFormat2, then "元".
     */
    private fun displayByCostMoney(data: CustomerItemVipEntity, holder: MultipleViewHolder) {
        holder.setGone(R.id.vip_register_code, false)
        holder.setText(R.id.vip_register_time, SpanUtils().append("消费${data.buyCount}次|").append("${data.allPriceTotal.priceFormat2()}元").create())
    }

    /**
     * Only this branch shows the look-detail link, which opens the invite list for the row's
     * userId. The caption and the count are drawn in two colors.
     */
    open fun displayByInviteNum(data: CustomerItemVipEntity, holder: MultipleViewHolder) {
        holder.setGone(R.id.vip_register_code, false)
        holder.setVisible(R.id.vip_register_look_detail, true)
        holder.setText(R.id.vip_register_time, SpanUtils().append("邀请人数")
                .setForegroundColor(context.resources.getColor(R.color.color_999999))
                .append("${data.inviteeQty}人")
                .setForegroundColor(context.resources.getColor(R.color.color_333333)).create())
        holder.setOnClickListener(R.id.vip_register_look_detail) {
            ARouter.getInstance().build("/user/customerVipInvite").withString("userId", data.userId.toString()).navigation()
        }
    }

    /**
     * The transfer note and the authorization code are each added only when the agent name or
     * agent code is not blank. If both are blank, the code view gets empty text. The time view
     * shows createOn.
     */
    private fun displayByRegisterTime(data: CustomerItemVipEntity, holder: MultipleViewHolder) {
        val agentName = data.agentName
        val agentCode = data.agentCode
        val codeStr = SpanUtils()
        if (!agentName.isNullOrBlank()) {
            codeStr.append("原${data.agentName}转入        ")
                    .setForegroundColor(context.resources.getColor(R.color.color_333333))
        }
        if (!agentCode.isNullOrBlank()) {
            codeStr.append("原授权编码:  ")
                    .setForegroundColor(context.resources.getColor(R.color.color_999999))
                    .append(data.agentCode)
                    .setForegroundColor(context.resources.getColor(R.color.color_333333))
        }
        holder.setText(R.id.vip_register_time, data.createOn)
        holder.setGone(R.id.vip_register_code, !agentName.isNullOrBlank() && !agentCode.isNullOrBlank())
        holder.setText(R.id.vip_register_code, codeStr.create())
    }
}
