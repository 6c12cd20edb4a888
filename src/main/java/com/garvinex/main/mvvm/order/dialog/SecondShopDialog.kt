/*
 * Shows a full-height info dialog that explains a WeChat Pay second-level merchant account in
 * styled text built with SpanUtils. Its apply button calls shareMiniProgram with an application
 * page path. Tapping the scrolling background closes the dialog, and so does any click that
 * reaches onClick.
 */
package com.garvinex.main.mvvm.order.dialog

import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garvinex.main.R
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.SpanUtils

import android.view.View

class SecondShopDialog : SimpleDialog(), View.OnClickListener {

    init {
        setSize(0, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_second_shop
    }

    override fun initEventAndData() {
        // Taps on the root ScrollView dismiss the dialog; taps on the apply TextView go through
        // filterFasterClick to onClick instead.
        view.findViewById<ScrollView>(R.id.root_view).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.apply_shop).filterFasterClick(this)
        // Each setForegroundColor or setBold call comes right after the append it is meant to
        // style. Headings get color_FFB5BB, and the payment product and platform names get black
        // bold, so inserting an append between a segment and its style calls moves the styling.
        view.findViewById<TextView>(R.id.bottom_desc).text =
            SpanUtils()
                .append("什么是二级商户？\n")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_FFB5BB))
                .append("    二级商户是")
                .append("微信支付")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .setBold()
                .append("专为电商行业场景打造的支付、结算解决方案。" +
                        "果橙店主入驻")
                .append("微信支付").setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .setBold()
                .append("成为二级商户。\n\n")
                .append("二级商户有什么优势？\n")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_FFB5BB))
                .append("    交易资金由")
                .append("微信支付官方").setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .setBold()
                .append("进行结算，")
                .append("果橙平台").setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .setBold()
                .append("不参与任何结算，资金安全有保障。\n" +
                        "    每笔订单支付成功后，资金即刻到账店主“")
                .append("微信支付商家助手").setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .setBold()
                .append("”小程序（注意：不能到账个人微信余额），" +
                        "消费者确认收货后，资金解冻，随时可自提银行卡。\n")
                .create()
    }

    /**
     * dismiss runs after the when for every view id, so the dialog closes whether or not the mini
     * program call was made.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.apply_shop -> {//进入二级商户申请
                shareMiniProgram("/packageC/pages/showFuTong/upInfo", "gh_xxxxxxxxxxxx")
            }
        }
        dismiss()
    }
}
