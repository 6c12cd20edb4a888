/*
 * Binds one bill record into a row of the account-detail list. The adapter calls onBindViewHolder,
 * which passes the row to bindData. bindData then sets the row's visibility, texts, icon, styled
 * amounts, status label, strike-through and click handlers from the BillBean. Views are recycled,
 * so most steps write both the shown and the hidden state. Some later steps overwrite earlier
 * ones: the price fallback runs after the price and order-money blocks, and paint flags are set
 * after the texts.
 */
package com.garvinex.main.mvvm.user.viewmanager

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.user.entity.BillBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.goneViews

/**
 * context is needed only to start OrderDetailActivity from the yjdf click handler.
 */
class AccountDetailContentVManager(val context: Context) : MultipleViewManager<BillBean>() {

    override fun getLayoutResId(layoutCode: Int) = R.layout.item_account_details

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: BillBean) {

        bindData(holder,data)
    }

    fun bindData(holder: MultipleViewHolder, billBean: BillBean) {
        val tvYjdf = holder.getView<TextView>(R.id.tv_yjdf)
        if (billBean.yjdfDetails == null) {
            holder.setGone(R.id.tv_yjdf, false)
        } else {
            // With orderName "A" and orderNum "B" the text becomes "A （代发单号:B）". With orderNum
            // null or empty, only orderName is shown.
            holder.setVisible(R.id.tv_yjdf, true).setText(
                R.id.tv_yjdf,
                if (billBean.yjdfDetails?.orderNum.isNullOrEmpty())
                    billBean.yjdfDetails?.orderName
                else
                    "${billBean.yjdfDetails?.orderName} （代发单号:${billBean.yjdfDetails?.orderNum}）"
            )

            // The row links to the order detail only when orderNum is null or empty. Otherwise the
            // listener is cleared, so a recycled row does not keep the handler from an earlier
            // bill.
            if (billBean.yjdfDetails?.orderNum.isNullOrEmpty()) {
                tvYjdf.filterFasterClick {
                    OrderDetailActivity.start(
                        context,
                        billBean.yjdfDetails?.orderId.toString()
                    )
                }
            } else {
                tvYjdf.setOnClickListener(null)
            }
        }


        // Hides the number and the copy button when order_num is null or empty, and shows them
        // otherwise.
        if (billBean.order_num.isNullOrEmpty())
            goneViews(holder.getView(R.id.tv_no), holder.getView(R.id.tv_copy))
        else {
            holder.getView<TextView>(R.id.tv_no).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_copy).visibility = View.VISIBLE
        }

        holder.setText(R.id.tv_name, billBean.stateValue).setText(
            R.id.tv_no,
            billBean.order_num
        ).setText(R.id.tv_time, billBean.create_date)

        // stateType 11 gives icon1, 12 and 13 give icon2, and every other value, 0 included, gives
        // icon3.
        val imgRes = when (billBean.stateType) {
            11 -> R.mipmap.account_icon1
            12 -> R.mipmap.account_icon2
            13 -> R.mipmap.account_icon2
            0 -> R.mipmap.account_icon3
            else -> R.mipmap.account_icon3
        }
        holder.setImageResource(R.id.iv_icon, imgRes)

        // tv_price1 gets a priceSpread span only when showPriceSpread is exactly 1. Otherwise it
        // is blanked here and may be refilled by the fallback below.
        if (billBean.showPriceSpread == 1) {
            val textHead = ""
            (holder.getView(R.id.tv_price1) as TextView).text = SpanUtils().append(textHead).setFontSize(10, true).setForegroundColor(Color.parseColor("#999999"))
                    .append(Utils.subZeroAndDot(billBean.priceSpread)).setFontSize(15, true).setForegroundColor(Color.parseColor("#FF98A0"))
                    .create()
        } else {
            (holder.getView(R.id.tv_price1) as TextView).text = ""
        }
        if (billBean.showOrderMoney == 1) {
            holder.getView<TextView>(R.id.tv_order_money).visibility = View.VISIBLE
            (holder.getView(R.id.tv_order_money) as TextView).text = SpanUtils().append("订单金额：").setFontSize(10, true).setForegroundColor(Color.parseColor("#999999"))
                    .append(Utils.subZeroAndDot(billBean.orderMoney)).setFontSize(15, true).setForegroundColor(Color.parseColor("#333333"))
                    .create()
        } else {
            goneViews(holder.getView<TextView>(R.id.tv_order_money))
        }

        // This must run after both blocks above, because it overwrites tv_price1. Flags 0 and 0
        // show moneyValue in grey. Flags 1 and 0 keep the priceSpread span and hide the order
        // money. Flags 2 and 0 leave tv_price1 blank.
        if (billBean.showOrderMoney == 0 && billBean.showPriceSpread == 0) {
            (holder.getView(R.id.tv_price1) as TextView).text = Utils.subZeroAndDot(billBean.moneyValue)
            (holder.getView(R.id.tv_price1) as TextView).setTextColor(Color.parseColor("#666666"))
        }

        val tvResult = holder.getView<TextView>(R.id.tv_result)
        // The label is made visible before the when, because the else branch hides it. This lets a
        // recycled row that was hidden earlier show its label again.
        tvResult.visibility = View.VISIBLE
        when (billBean.state) {
            0 -> {
                tvResult.text = "结算中"
            }
            //取消
            2 -> {
                tvResult.text = "取消订单"
            }

            //提现
            13 -> {
                // For state 13, a negative txType shows the failure label and 1 shows the paid
                // label. Any other value, such as 0 or 2, shows the waiting label.
                if (billBean.txType < 0) {
                    tvResult.text = "提现失败"
                } else if (billBean.txType == 1) {
                    tvResult.text = "已打款"
                } else {
                    tvResult.text = "等待打款"
                }
            }
            else -> {
                goneViews(tvResult)
            }
        }


        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvNo = holder.getView<TextView>(R.id.tv_no)
        val tvPrice1 = holder.getView<TextView>(R.id.tv_price1)
        val tvOrderMoney = holder.getView<TextView>(R.id.tv_order_money)

        val tvCopy = holder.getView<TextView>(R.id.tv_copy)
        // State 2, the cancel case above, draws the name, number, price and order money struck
        // through. Assigning flags replaces the whole set, so every other state ends with
        // anti-alias only, which removes a strike left by recycling.
        tvName.paint.flags = if (billBean.state == 2)
            Paint.STRIKE_THRU_TEXT_FLAG
        else
            Paint.ANTI_ALIAS_FLAG
        tvNo.paint.flags = if (billBean.state == 2)
            Paint.STRIKE_THRU_TEXT_FLAG
        else
            Paint.ANTI_ALIAS_FLAG

        tvPrice1.paint.flags = if (billBean.state == 2)
            Paint.STRIKE_THRU_TEXT_FLAG
        else
            Paint.ANTI_ALIAS_FLAG
        tvOrderMoney.paint.flags = if (billBean.state == 2)
            Paint.STRIKE_THRU_TEXT_FLAG
        else
            Paint.ANTI_ALIAS_FLAG


        // The click copies this bill's order_num. The toast appears only when Utils.copy returns
        // true. The listener is set even when the copy button is gone.
        tvCopy.setOnClickListener {
            if (Utils.copy(billBean.order_num)) {
                ToastUtil.shortShow("复制成功")
            }
        }

    }


}
