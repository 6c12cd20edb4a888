/*
 * Binds one authorization row per brand, showing the brand type and an action button whose look
 * and click behaviour depend on the record's cancellation state. If a cancellation is already
 * under review, the button opens the cancellation screen straight away. Otherwise a click first
 * checks the store level, then asks for confirmation in a dialog hosted on the fragment's child
 * fragment manager, and only then opens that same screen. Button visibility is decided separately,
 * from a global identity level.
 */
package com.garvinex.main.mvvm.user.brick

import android.graphics.Color
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.authorize.AuthCancellationActivity
import com.garvinex.main.mvvm.user.entity.AgencyHistory
import com.garvinex.main.mvvm.user.fragment.AuthManageFragment
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.utils.ToastUtil

/**
 * 授权管理适配器
 */
class AuthManagerHeaderManager(private var fragment: AuthManageFragment) :
    MultipleViewManager<AgencyHistory>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_auth_manager

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        agencyHistory: AgencyHistory
    ) {
        // A brandId equal to Category.MZ.key is checked against MDConfig.MZ_IDENTITY_LEVEL; every
        // other brandId uses MDConfig.DJK_IDENTITY_LEVEL. The button shows only while that level
        // is below Level.BLUE_LEVEL.key.
        if (agencyHistory.brandId == Category.MZ.key) {
            holder.setVisible(R.id.tv_apply, MDConfig.MZ_IDENTITY_LEVEL < Level.BLUE_LEVEL.key)
        } else {
            holder.setVisible(R.id.tv_apply, MDConfig.DJK_IDENTITY_LEVEL < Level.BLUE_LEVEL.key)
        }
        holder.getView<TextView>(R.id.tv_brand_type).text = agencyHistory.brandType
        val tvApply = holder.getView<TextView>(R.id.tv_apply)
        if (agencyHistory.isCancel) {
            //处于注销审核中的状态
            tvApply.text = "注销审核进度"
            tvApply.setTextColor(Color.parseColor("#FF98A0"))
            tvApply.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)
            // Both branches set text, colour, background and listener because rows are recycled;
            // skipping any of them would leave the previous record's state on the view.
            tvApply.setOnClickListener {
                AuthCancellationActivity.start(holder.itemView.context, agencyHistory.brandId)
            }
        } else {
            //正常状态
            tvApply.text = "注销授权"
            tvApply.setTextColor(Color.parseColor("#999999"))
            tvApply.setBackgroundResource(R.drawable.bg_dialog_cancel)
            tvApply.setOnClickListener {
                //等级
                if (agencyHistory.level == Level.LARGE_LEVEL.key) {
                    ToastUtil.shortShow("您的店铺暂不支持注销授权")
                    return@setOnClickListener
                }
                ComToastDialog.newInstance("提示", "注销授权将损失您的专属蜜蛋连锁店铺及店主权益", "注销授权")
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            // A false response, meaning the dialog was declined, does nothing.
                            if (data) {
                                AuthCancellationActivity.start(holder.itemView.context, agencyHistory.brandId)
                            }
                        }
                    }).show(fragment.childFragmentManager)
            }
        }
    }
}
