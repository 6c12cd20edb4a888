/*
 * Shows three step-by-step instruction lines, each with one highlighted segment built by
 * SpanUtils, and dismisses itself when either the close frame or the finish text is tapped. The
 * same class handles both clicks as their View.OnClickListener.
 */
package com.melvitra.live.view

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.SpanUtils

class LiveRechargeHintDialog : SimpleDialog(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_recharge_hint
    }

    override fun initEventAndData() {
        getView().findViewById<FrameLayout>(R.id.mLiveRechargeClose).setOnClickListener(this)
        getView().findViewById<TextView>(R.id.mLiveRechargeFinish).setOnClickListener(this)

        // Each SpanUtils chain applies setForegroundColor only to the segment appended just before
        // it, so only the bracketed name in each line is tinted.
        getView<TextView>(R.id.mLabel1).text = SpanUtils()
            .append("关注")
            .append("「示例商城」")
            .setForegroundColor(Color.parseColor("#ff98a0"))
            .append("公众号，进入首页")
            .create()
        getView<TextView>(R.id.mLabel2).text = SpanUtils()
            .append("在首页点击")
            .append("「店主订货」")
            .setForegroundColor(Color.parseColor("#ff98a0"))
            .append("类目，进入示例商城订货平台")
            .create()
        getView<TextView>(R.id.mLabel3).text = SpanUtils()
            .append("点击")
            .append("「我的」")
            .setForegroundColor(Color.parseColor("#ff98a0"))
            .append("，点击直播红包充值图标，按照页面提示充值")
            .create()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both the close and finish ids lead to the same dismiss; clicks from any other view
            // are ignored.
            R.id.mLiveRechargeClose, R.id.mLiveRechargeFinish -> {
                dismiss()
            }
        }
    }


}
