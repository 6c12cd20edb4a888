/*
 * A balance-withdrawal screen: it loads the agent's account with MyAccountVM, shows the total,
 * withdrawable and non-withdrawable amounts, and lets the user send a WeChat or Alipay withdrawal
 * request. The agentAccountInfoNewV2 observer stores the account in data. The withdrawalInfo
 * observer then uses data.platform to pick which payout channels appear and which one starts
 * selected. WeChat account details come back through the event bus code and the
 * wechatAuthorizationInfo observer. confirm() checks the amount and certification status, then
 * shows a confirmation dialog before calling setWithdrawalV4; after a successful request the
 * account is loaded again.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.user.dialog.HowGetCodeDialog
import com.garvinex.main.mvvm.user.dialog.WxCashToastDialog
import com.garvinex.main.mvvm.user.entity.AgentInfoNewV2
import com.garvinex.main.mvvm.user.entity.GetWithdrawalInfo
import com.garvinex.main.mvvm.user.vm.MyAccountVM
import com.garvinex.main.util.preWeChatLogin
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.http.event.Message
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.PopWinDownUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_cash_withdrawal.*

@Deprecated("没用了，用CashWithdrawalV2Activity")
class CashWithdrawalActivity : BaseViewModelActivity<MyAccountVM>() {

    // Set only by the agentAccountInfoNewV2 observer. Click paths check isInitialized before
    // reading it, because a lateinit read before that point throws.
    private lateinit var data: AgentInfoNewV2
    // Holds payout account details. WeChat authorization and the Alipay account entry in confirm()
    // write into this same object, so later pay-type switches show the updated values.
    private var withdrawalInfo: GetWithdrawalInfo? = null
    private var popWinDownUtil: PopWinDownUtil? = null
    //1：微信提现 ，2：支付宝提现
    private var payType = 0
    private var brandId = Category.MZ.key

    override fun getModelClass(): Class<MyAccountVM> {
        return MyAccountVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("余额提现").setRightIconVisible(true)
    }

    override fun getLayout(): Int {
        return R.layout.activity_cash_withdrawal
    }

    override fun initEventAndData() {
        initRequest()
        lookName.setOnClickListener {
            // The popup is built lazily on the first click and then reused. The line below toggles
            // it, showing it when hidden and hiding it when shown.
            if (popWinDownUtil == null) {
                val contentView = View.inflate(
                    mContext, R.layout.dialog_withdraw_hint, null
                )
                popWinDownUtil = PopWinDownUtil(
                    mContext,
                    contentView,
                    lookName,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            if (popWinDownUtil?.isShowing == false) popWinDownUtil?.showNoRelay() else popWinDownUtil?.hide()
        }
    }

    override fun initRequest() {
        super.initRequest()
        // The brand comes from the "brandId" extra that start() puts in the intent, and falls back
        // to Category.MZ.key when the extra is missing.
        mViewModel.getAgentInfoNewV2(intent.getStringExtra("brandId")?:Category.MZ.key)
        mViewModel.getMarqueeText_2()
    }

    override fun initObserver() {
        mViewModel.agentAccountInfoNewV2.observe(this) {
            data = it
            et_input_amount.hint = "最低${it.miMoney}元起"
            // Formats with grouping and two decimals, so 12345.6 becomes "12,345.60" (the
            // separators follow the default locale).
            tv_amount.text = String.format("%,.2f", it.listData.totalBalance)
            if (it.listData.totalBalance == 0.0) tv_amount.text = "0.00"
            tv_present_balance.text = "${String.format("¥${Utils.subZeroAndDot(it.listData.presentBalance)}")}"
            tv_no_balance.text = "${String.format("¥${Utils.subZeroAndDot(it.listData.nonBalance)}")}"

            // With nothing withdrawable, the max and confirm buttons are disabled and the type
            // layout is hidden.
            if (it.listData.presentBalance == 0.0) {
                unEnableSubmit()
            }
            // The marquee container is visible only when isArea is true.
            if (data.listData.isArea) marquee_text_container.showViews() else marquee_text_container.goneViews()
        }
        mViewModel.applySuccess.observe(this){
            ComToastDialog.newInstance("提示", "提交成功，等待公司打款")
                .hideCancel(true).show(supportFragmentManager)
            // The account is reloaded after a successful request so the balances refresh, and the
            // amount field is cleared.
            mViewModel.getAgentInfoNewV2(intent.getStringExtra("brandId")?:Category.MZ.key)
            et_input_amount.setText("")
        }
        mViewModel.withdrawalInfo.observe(this){
            withdrawalInfo = it
            // Reads data, so this assumes the account info has already arrived. Platform 1 shows
            // only WeChat, 2 shows only Alipay, and 3 shows both with Alipay preselected. Any
            // other value disables submitting.
            when (data.platform) {
                1/*微信*/ -> {
                    payType = 1
                    tv_wechat_pay.showViews()
                    changePayType(tv_wechat_pay)
                }
                2 /*支付宝*/ -> {
                    payType = 2
                    tv_ali_pay.showViews()
                    changePayType(tv_ali_pay)
                }
                3 -> {
                    payType = 2
                    tv_wechat_pay.showViews()
                    tv_ali_pay.showViews()
                    changePayType(tv_ali_pay)
                }
                else -> {unEnableSubmit()}
            }
            // A null or empty marquee string hides the text view.
            mViewModel.marqueeText.observe(this){s->
                if(s.isNullOrEmpty()){marquee_text.goneViews()}else{
                    marquee_text.showViews()
                    marquee_text.text = s
                }
            }
        }
        mViewModel.wechatAuthorizationInfo.observe(this){
            // Copies the authorized WeChat identity into withdrawalInfo. That gives confirm() a
            // non-empty openId for payType 1 and flips the action label to "modify".
            withdrawalInfo?.apply {
                openId = it.openId
                headimgUrl = it.headimgUrl
                nickName = it.nickName
                Glide.with(mContext).load(headimgUrl).into(iv_wx_photo)
                val span = SpanUtils().append("${nickName?:""}")
                // The authorized name is added in a smaller font only when one exists.
                if(agentName.isNullOrEmpty().not()){
                    span.append("  授权姓名:(${agentName})").setFontSize(12,true)
                }
                tv_wx_name.text = span.create()
                tv_wx_deal.text = "修改"
            }
        }
        // Each string posted under this key is passed to wechatAuthorization as the WeChat code.
        LiveEventBus.get("meedare.wechat.code", String::class.java).observe(this){
            mViewModel.wechatAuthorization(it)
        }
    }

    // Nothing in this class turns these controls back on once they are disabled.
    private fun unEnableSubmit() {
       tv_max.isEnabled = false
        tv_confirm.isEnabled = false
        tv_max.background = ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_cancel)
        tv_max.setTextColor(getResourceColor(R.color.color_999999))
        tv_confirm.background = ContextCompat.getDrawable(mContext, R.drawable.bg_disabled)
        layout_type.goneViews()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id){
            R.id.tv_max ->{
                if (!::data.isInitialized) return
                // Fills in the smaller of maxMoney and presentBalance. For example, maxMoney 500
                // with presentBalance 320 gives 320.
                val money = if (data.maxMoney > data.listData.presentBalance) {
                    data.listData.presentBalance
                } else {
                    data.maxMoney
                }
                et_input_amount.setText("${Utils.subZeroAndDot(money)}")
            }
            // Switches from showing the saved Alipay account to the entry form, so confirm() will
            // read the new account typed in.
            R.id.tv_ali_deal ->{
                layout_add_alipay_account.showViews()
                layout_update_alipay_account.goneViews()
            }
            R.id.tv_wechat_pay, R.id.tv_ali_pay ->{
                changePayType(v)
            }
            R.id.tv_confirm -> {
                confirm()
            }
            R.id.tv_wx_deal ->{
                preWeChatLogin()
            }
            //如何获得收款码
            R.id.tv_qr_tips ->{
                HowGetCodeDialog.newInstance(2).show(supportFragmentManager)
            }
        }
    }

    // Any view other than tv_wechat_pay is treated as Alipay. When withdrawalInfo is null, only
    // the checked states change.
    private fun changePayType(v: View) {
        if(v ==tv_wechat_pay ){
            payType = 1
            tv_wechat_pay.isChecked = true
            tv_ali_pay.isChecked = false
        }else {
            payType = 2
            tv_wechat_pay.isChecked = false
            tv_ali_pay.isChecked = true
        }
        withdrawalInfo?.apply {
            /*支付宝提现*/
            if(payType == 2){
                layout_wx_pay_account.goneViews()
                // With no saved Alipay account, the add form is shown; otherwise the saved account
                // is displayed.
                if(aliAccount.isNullOrEmpty()){
                    layout_add_alipay_account.showViews()
                    layout_update_alipay_account.goneViews()
                }else{
                    layout_update_alipay_account.showViews()
                    layout_add_alipay_account.goneViews()
                    tv_ali_account.text = aliAccount
                }
                tv_ali_pay.text = SpanUtils().append("支付宝余额").setForegroundColor(getResourceColor(R.color.color_666666))
                    .append("（授权姓名：${agentName}）").setFontSize(11,true).setForegroundColor(getResourceColor(R.color.color_999999)).create()
            }else if(payType == 1){
                /*微信提现*/
                layout_add_alipay_account.goneViews()
                layout_update_alipay_account.goneViews()
                // With no openId the WeChat account must still be added; otherwise the stored
                // avatar and nickname are shown.
                if(openId.isNullOrEmpty()){
                    tv_wx_deal.text = "添加"
                }else{
                    Glide.with(mContext).load(headimgUrl).error(R.mipmap.placeholder_img_rectangle_small).into(iv_wx_photo)
                    tv_wx_name.text = "${nickName?:""}"
                    tv_wx_deal.text = "修改"
                }
                val span = SpanUtils().append("微信零钱包")
                if(agentName.isNullOrEmpty().not()){
                    span.append("（授权姓名：${agentName}）").setFontSize(11,true).setForegroundColor(getResourceColor(R.color.color_999999))
                }
                tv_wechat_pay.text = span.create()
                layout_wx_pay_account.showViews()
            }
        }
    }

    private fun confirm() {
        // Checks run in order and the first match wins: amount missing or not a number, amount
        // above presentBalance, user not certified, then the channel-specific path.
        if (!::data.isInitialized) return
        when{
            et_input_amount.text.isNullOrEmpty() || et_input_amount.text.toString().toDoubleOrNull() == null -> {
                showMsg("请先输入提现金额")
            }
            // For example, entering 100.5 with presentBalance 80 shows the over-limit message and
            // nothing is sent.
            et_input_amount.text.toString().toDouble() > data.listData.presentBalance -> {
                showMsg("输入金额超过可提现金额${data.listData.presentBalance}")
            }
            (!data.isPassed) -> {
                ComToastDialog.newInstance("提示", getResourceString(R.string.cash_toast), "去实名认证")
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) CertificationActivity.start(mContext)
                        }
                    }).show(supportFragmentManager)
            }
            else -> {
                withdrawalInfo?.apply {
                    when(payType){
                        1 ->{
                            // Because apply is inline, this return leaves confirm() itself.
                            if(openId.isNullOrEmpty()){ showMsg("请添加微信提现账号");return}
                            val str = getResourceString(R.string.wxpay_cash_toast)
                            // A non-null local copy of openId that the dialog callback captures.
                            val openId = openId ?:return
                            WxCashToastDialog.newInstance(nickName, headimgUrl, str)
                                .setOnResponseListener(object : ResponseListener<Boolean>{
                                override fun response(data: Boolean) {
                                    if(data){
                                        // The qualified name is needed because the callback
                                        // parameter named data hides the data field.
                                        mViewModel.setWithdrawalV4(this@CashWithdrawalActivity.data.listData.agentId.toString(), et_input_amount.text.toString(), openId,
                                            payType, nickName, real_name_et.text.toString(), headimgUrl)
                                    }
                                }
                            }).show(supportFragmentManager)
                        }
                        2 ->{
                            val str = SpanUtils().append("提现后钱直接到您输入的支付宝账户中，")
                                .append("为确保款项入账无误，请您谨慎输入与您")
                                .append("授权姓名一致").setForegroundColor(getResourceColor(R.color.color_FF98A0))
                                .append("的支付宝账号！").create()
                            // When the entry form is visible, the typed account must be non-blank
                            // and must match the re-entry field (the raw texts are compared). It
                            // is then stored trimmed in withdrawalInfo. Otherwise the saved
                            // account is used.
                            if(layout_add_alipay_account.visibility == View.VISIBLE){
                                val aliAccount = et_ali_account.text
                                if(aliAccount.trim().isEmpty()){ showMsg("请输入支付宝账号");return }
                                if(et_ali_account.text.toString() != et_ali_re_account.text.toString()){
                                    showMsg("两次输入的支付宝账号不一致")
                                    return
                                }
                                this@apply.aliAccount = et_ali_account.text.toString().trim()
                            }
                            // If there is still no account at this point, confirm() returns
                            // without showing a dialog.
                            val aliAccount = aliAccount?:return
                            ComToastDialog.newInstance("注意",str).setOnResponseListener(object : ResponseListener<Boolean>{
                                override fun response(data: Boolean) {
                                    if(data){
                                        // The Alipay request sends the trimmed amount and the
                                        // account. The WeChat request above also sends the
                                        // nickname, real name and avatar.
                                        mViewModel.setWithdrawalV4(this@CashWithdrawalActivity.data.listData.agentId.toString(), et_input_amount.text.toString().trim(), aliAccount, payType)
                                    }
                                }
                            }).show(supportFragmentManager)
                        }
                    }
                }

            }
        }
    }

    // Every message event is shown as a dialog with only a confirm button.
    override fun handleEventAndShowMsg(msg: Message) {
        ComToastDialog.newInstance("提示", msg.msg).hideCancel(true).show(supportFragmentManager)
    }

    companion object {
        /**
         * The brandId extra set here is read when loading the account and when reloading it after
         * a successful request.
         */
        fun start(context: Context,brandId: String) {
            val intent = Intent()
            intent.putExtra("brandId",brandId)
            intent.setClass(context,CashWithdrawalActivity::class.java)
            context.startActivity(intent)
        }
    }
}
