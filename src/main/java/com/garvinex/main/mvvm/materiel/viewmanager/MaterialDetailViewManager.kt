/*
 * Binds one MaterialSubEntity to a quota-record row in a multi-type list. onBindViewHolder looks
 * up the row's views, writes the title, number and times, builds a signed quota span from
 * posiAndnega, and shows or hides the balance, validity and status labels based on usableAmount
 * and state. isInValid decides which rows get struck-through text. Each bind sets every view's
 * visibility, colour and paint flags again, so a recycled row carries no state over from earlier
 * data.
 */
package com.garvinex.main.mvvm.materiel.viewmanager

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.MaterialSubEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.showViews

/**
 * @description    : 账户记录适配器
 */

class MaterialDetailViewManager :
    MultipleViewManager<MaterialSubEntity>() {

    /**
     * layoutCode is ignored, so every row uses the same layout.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_account_material_details
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: MaterialSubEntity) {

        val mIvIcon = holder.getView<ImageView>(R.id.iv_icon)
        val mTvName = holder.getView<TextView>(R.id.tv_name)
        val mTvNo = holder.getView<TextView>(R.id.tv_no)
        val mTvCopy = holder.getView<TextView>(R.id.tv_copy)
        val mTvTime = holder.getView<TextView>(R.id.tv_time)
        val mTvPrice1 = holder.getView<TextView>(R.id.tv_price1)
        val mTvOrderMoney = holder.getView<TextView>(R.id.tv_order_money)
        val mTvResult = holder.getView<TextView>(R.id.tv_result)
        val mTvAvailableBalance = holder.getView<TextView>(R.id.tv_available_balance)

        mIvIcon.setImageResource(R.mipmap.account_icon3)
        mTvName.text = data.title
        mTvNo.text = data.orderNum
        mTvTime.text = "操作时间:${data.startTime}"

        //正负  0负 1正
        val value: CharSequence = when (data.posiAndnega) {
            // A sign of 0 prefixes the amount with a minus in dark grey, and 1 prefixes a plus in
            // pink; any other value leaves the field empty. The label and the amount are separate
            // spans with their own font sizes and colours.
            0 -> {
                SpanUtils().append("额度: ").setFontSize(10, true).setForegroundColor(ContextCompat.getColor(MDApplication.appContext,R.color.color_999999))
                    .append("-${Utils.subZeroAndDot(data.amount)}").setFontSize(13, true).setForegroundColor(ContextCompat.getColor(MDApplication.appContext,R.color.color_333333))
                    .create()
            }
            1 -> {
                SpanUtils().append("额度: ").setFontSize(10, true).setForegroundColor(ContextCompat.getColor(MDApplication.appContext,R.color.color_999999))
                    .append("+${Utils.subZeroAndDot(data.amount)}").setFontSize(13, true).setForegroundColor(ContextCompat.getColor(MDApplication.appContext,R.color.color_FFB5BB))
                    .create()
            }
            else -> ""
        }
        mTvPrice1.text = value

        // Only a negative usableAmount hides the balance line; zero still shows it.
        if (data.usableAmount >= 0) {
            showViews(mTvAvailableBalance)
            mTvAvailableBalance.text = SpanUtils().append("可用额度(元):${data.usableAmount.priceFormat2()}").setFontSize(10, true).create()
        } else {
            goneViews(mTvAvailableBalance)
        }

        mTvOrderMoney.text = SpanUtils().append("有效期:${data.endTime}").setFontSize(10, true).create()

        // States 3 and 100 hide the validity line. Every other state shows it again, which matters
        // when a holder is reused.
        if (data.state == 3 || data.state == 100) {
            goneViews(mTvOrderMoney)
        } else {
            showViews(mTvOrderMoney)
        }

        // The background is cleared on every bind, so the status label never keeps a background
        // from an earlier use.
        mTvResult.background = null

        // This default colour is kept only for state 2; states 0 and 3 replace it with dark grey.
        // The colour is still applied when the label is hidden.
        var resultColor = R.color.color_FF98A0

        // The label is shown first and hidden only in the fallback branch, so each bind resets its
        // visibility.
        showViews(mTvResult)
        when (data.state) {
            0 -> {//失效
                mTvResult.text = "已失效"
                resultColor = R.color.color_333333
            }
            2 ->{
                mTvResult.text = "即将失效"
            }
            3 -> {//已取消
                mTvResult.text = "已取消"
                resultColor = R.color.color_333333
            }
            else -> {
                // Any state other than 0, 2 or 3, including 100, hides the status label.
                goneViews(mTvResult)
            }
        }
        mTvResult.setTextColor(ContextCompat.getColor(MDApplication.appContext,resultColor))
        // States 0 and 3 strike through the text, and every other state gets ANTI_ALIAS_FLAG.
        // Assigning the flags replaces the old set rather than adding to it, so a recycled row
        // loses a strike-through it no longer needs. State 0 strikes the text but still shows the
        // validity line.
        mTvName.paint.flags = if (isInValid(data)) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
        mTvNo.paint.flags = if (isInValid(data)) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
        mTvPrice1.paint.flags = if (isInValid(data)) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
        mTvOrderMoney.paint.flags = if (isInValid(data)) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
        mTvAvailableBalance.paint.flags = if (isInValid(data)) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG

        // The listener is replaced on every bind and captures this row's data, so it copies the
        // current orderNum. The toast appears only when Utils.copy returns true.
        mTvCopy.setOnClickListener {
            if (Utils.copy(data.orderNum)) {
                ToastUtil.shortShow("复制成功")
            }
        }
    }

    /**无效的数据 => 删除线*/
    private fun isInValid(entity: MaterialSubEntity): Boolean = entity.state == 3 || entity.state == 0
}
