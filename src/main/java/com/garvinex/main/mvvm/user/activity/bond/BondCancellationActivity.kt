/*
 * Drives the deposit-return screen for one brand. It loads the agent's details, shows one of three
 * panels (apply form, audit status, return progress) according to the status the view model
 * reports, and lets the user choose a WeChat or Alipay payout account before sending a request
 * guarded by a verification code. Data enters through the view model's LiveData observers and a
 * WeChat-code event bus. These observers fill the shared fields `withdrawalInfo`, `payType` and
 * `agentIdStr`, which `submitApply` and `confirm` read later. `changePayType` only renders account
 * views when `withdrawalInfo` has already arrived, so `withdrawalInfo` has to be delivered before
 * `withdrawalMethod` for those views to be filled.
 */
package com.garvinex.main.mvvm.user.activity.bond

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.dialog.HowGetCodeDialog
import com.garvinex.main.mvvm.user.dialog.WxCashToastDialog
import com.garvinex.main.mvvm.user.entity.AuthorizationAgentInfo
import com.garvinex.main.mvvm.user.entity.BondApplyDetail
import com.garvinex.main.mvvm.user.entity.BondCancellationStatus
import com.garvinex.main.mvvm.user.entity.BondFollow
import com.garvinex.main.mvvm.user.entity.GetWithdrawalInfo
import com.garvinex.main.mvvm.user.vm.BondCancellationVM
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.util.preWeChatLogin
import com.garvinex.main.widget.SendCodeView
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_bond_cancellation.*

/**
 * 退保证金
 */
class BondCancellationActivity : BaseViewModelActivity<BondCancellationVM>(), SendCodeView.SendPhoneCodeCallBack {
    companion object {
        /**
         * Puts the brand id and an integer type into an explicit intent. `initRequest` reads the
         * type with a default of 0 and passes it to `getAgentInfo`.
         */
        fun start(context: Context, brandId: String, type: Int) {
            val intent = Intent()
            intent.putExtra("brandId", brandId)
            intent.putExtra("type", type)
            intent.setClass(context, BondCancellationActivity::class.java)
            context.startActivity(intent)
        }
    }

    //支付方式
    private var payType = 0
    // Payout account state from the `withdrawalInfo` observer. WeChat authorization and typed
    // Alipay input change it later. While it is null, `changePayType` only toggles the check marks
    // and `submitApply` does nothing after the code check.
    private var withdrawalInfo: GetWithdrawalInfo? = null
    private var brandId = Category.MZ.key
    // Stays empty until `setAgentInfo` runs, and is sent as `AgentId` by `confirm`.
    private var agentIdStr = ""
    // Lists the follow-up steps of a return request. It is filled by `setDepositInfo` from the
    // deposit detail.
    private val adapter: BaseQuickAdapter<BondFollow, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<BondFollow, BaseViewHolder>(R.layout.item_auth_bond) {
            override fun convert(helper: BaseViewHolder, bondFollow: BondFollow) {
                // The money row is visible only for steps that carry a non-empty amount.
                helper.setGone(R.id.layout_money, bondFollow.money.isNotEmpty())
                helper.setText(R.id.tv_result_name, bondFollow.flowName)
                helper.setText(R.id.tv_result, "办理结果：" + bondFollow.result)
                helper.setText(R.id.tv_date_time, "办理时间：" + bondFollow.dateTime)
                // The "company review" step labels its amount as still pending, and every other
                // step labels it as refunded.
                helper.setText(
                    R.id.tv_money_name,
                    if (bondFollow.flowName == "公司审核") "待退款金额：" else "退款金额："
                )
                helper.setText(R.id.tv_money, "${bondFollow.money}元")
            }
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("退保证金")
    }

    override fun getModelClass(): Class<BondCancellationVM> {
        return BondCancellationVM::class.java
    }

    override fun getLayout(): Int = R.layout.activity_bond_cancellation

    override fun initEventAndData() {
        initRequest()
        // Registers this activity as the send-code callback, so the view's send action reaches
        // `sendPhoneCode` below.
        findViewById<SendCodeView>(R.id.sv_send_code).build(this).setSendPhoneCodeCallBack(this)
    }

    override fun initRequest() {
        super.initRequest()
        // Without a brand id extra the method returns here, so the list, brand labels and agent
        // request are all skipped.
        brandId = intent.getStringExtra("brandId") ?: return
        return_auth_recycler.layoutManager = LinearLayoutManager(this)
        return_auth_recycler.adapter = adapter
        et_phone.isEnabled=false
        // Any brand id other than the MZ key is shown as DJK.
        tv_brand.text =
            (if (brandId == Category.MZ.key) Category.MZ else Category.DJK).value
        tv_return_brand.text =
            (if (brandId == Category.MZ.key) Category.MZ else Category.DJK).value
        mViewModel.getAgentInfo(brandId, intent.getIntExtra("type", 0))
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_wechat_pay, R.id.tv_ali_pay -> changePayType(v)
            // The authorization code comes back through the `meedare.wechat.code` event observed
            // in `initObserver`.
            R.id.tv_wx_deal -> preWeChatLogin()
            R.id.tv_qr_tips -> HowGetCodeDialog.newInstance(2).show(supportFragmentManager)
            // Switches to the add-account form. `submitApply` uses this form's visibility to
            // decide whether to read a newly typed account.
            R.id.tv_ali_deal -> {
                showViews(layout_add_alipay_account)
                goneViews(layout_update_alipay_account)
            }
            // Opens the return panel and reloads its detail. The button is only visible in the
            // approved/refund statuses.
            R.id.tv_status_btn -> {
                showViews(layout_bond_return)
                goneViews(layout_bond_apply, layout_bond_audit)
                mViewModel.getDepositDetail(brandId)
            }
            R.id.btn_submit -> {
                submitApply()
            }
        }
    }

    // A voice code needs the image check dialog to answer true before it is sent, while an SMS
    // code is sent at once. Either result reaches the `sndPhoneCodeEntity` observer, which calls
    // `dealSendResult`.
    override fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
        if (isVoiceCode) {
            openImageSelectCodeDialog(supportFragmentManager, object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (data) {
                        mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
                    }
                }
            })
        } else {
            mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        mViewModel.applyStatus.observe(this) {
            handleShowByStatus(it)
        }
        mViewModel.agentInfo.observe(this) {
            setAgentInfo(it)
        }
        mViewModel.depositDetail.observe(this) {
            setDepositInfo(it)
        }
        mViewModel.sndPhoneCodeEntity.observe(this) {
            sv_send_code.dealSendResult()
        }

        // The info is only stored here. It is rendered when `changePayType` runs next, for example
        // from the `withdrawalMethod` observer or a tap on a pay option.
        mViewModel.withdrawalInfo.observe(this) {
            this.withdrawalInfo = it
        }
        // 1 offers WeChat only, 2 offers Alipay only, and 3 offers both with Alipay preselected.
        // Any other value disables submit and leaves both options as the layout set them.
        mViewModel.withdrawalMethod.observe(this) { method ->
            when (method) {
                1 -> {
                    payType = 1
                    showViews(tv_wechat_pay)
                    changePayType(tv_wechat_pay)
                }
                2 -> {
                    payType = 2
                    showViews(tv_ali_pay)
                    changePayType(tv_ali_pay)
                }
                3 -> {
                    payType = 2
                    showViews(tv_wechat_pay, tv_ali_pay, line_view)
                    changePayType(tv_ali_pay)
                }
                else -> {
                    unEnableSubmit()
                }
            }
        }
        // Copies the authorized WeChat profile into the stored info so that `submitApply` can use
        // its openId. If no info has arrived yet, the result is dropped.
        mViewModel.wechatAuthorizationInfo.observe(this) {
            withdrawalInfo?.let { info ->
                info.openId = it.openId
                info.headimgUrl = it.headimgUrl
                info.nickName = it.nickName
                Glide.with(mContext).load(info.headimgUrl).into(iv_wx_photo)
                tv_wx_name.text = info.nickName
                tv_wx_deal.text = "修改"
            }
        }

        // Receives the code posted after `preWeChatLogin` and hands it to the view model, which
        // answers through `wechatAuthorizationInfo`.
        LiveEventBus.get("meedare.wechat.code", String::class.java).observe(this) {
            mViewModel.wechatAuthorization(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setAgentInfo(agentInfo: AuthorizationAgentInfo) {
        // `confirm` reads these views back, so the request carries whatever they display.
        this.agentIdStr = agentInfo.agentId
        et_name.text = agentInfo.name
        et_phone.setText(agentInfo.phone)
        tv_id_card.text = agentInfo.IDCard
        tv_auth_code.text = agentInfo.authCode
    }

    @SuppressLint("SetTextI18n")
    private fun setDepositInfo(depositDetail: BondApplyDetail) {
        val detail = depositDetail.detail
        tv_agent_name.text = detail.agentName
        tv_agent_card.text = detail.agentIdCard
        tv_agent_status.text = detail.agentLevelName
        // Deposit money is formatted with `priceFormat2` and given a yuan suffix.
        tv_agent_amount.text = "${detail.money.priceFormat2()}元"
        tv_agent_code.text = detail.authState
        tv_agent_time.text = detail.bondOldestDate
        // Replaces all list rows with the step history of this detail.
        adapter.setNewData(depositDetail.fllow)
    }

    // Each branch leaves exactly one of the apply, audit and return panels visible.
    private fun handleShowByStatus(status: Int) {
        when (status) {
            BondCancellationStatus.BOND_UN.key -> {//未申请
                showViews(layout_bond_apply)
                goneViews(layout_bond_audit, layout_bond_return)
            }
            BondCancellationStatus.BOND_AWAITING.key -> {//等待审核
                showViews(layout_bond_audit)
                // Pending and rejected states hide the progress button, so the user cannot open
                // the return panel from them.
                goneViews(layout_bond_apply, layout_bond_return, tv_status_btn)
                tv_status_text.text = "审核中..."
                iv_status_img.setImageResource(R.mipmap.try_apply_watting)
                tv_status_info.text = getResourceString(R.string.string_bond_applying)
            }
            BondCancellationStatus.BOND_NOT_PASS.key -> { //退保证金不通过
                showViews(layout_bond_audit)
                goneViews(layout_bond_apply, layout_bond_return, tv_status_btn)
                tv_status_text.text = "审核未通过"
                iv_status_img.setImageResource(R.mipmap.try_apply_rejected)
                tv_status_info.text = getResourceString(R.string.string_bond_fail)
            }
            // All five states share the approved layout with a progress button. Only
            // REFUNDED_SUCCESS changes the heading and clears the info text, so REFUNDED_FAIL
            // still reads "审核通过！". The detail is prefetched so the return panel is filled when the
            // button is tapped.
            BondCancellationStatus.BOND_KF_PASSED.key,//退保证金通过
            BondCancellationStatus.BOND_COMPANY_PASSED.key,//退保证金通过
            BondCancellationStatus.BOND_REFUNDED.key,//退保证金通过
            BondCancellationStatus.BOND_REFUNDED_SUCCESS.key,//退款成功
            BondCancellationStatus.BOND_REFUNDED_FAIL.key,//退款失败
            -> {
                goneViews(layout_bond_apply, layout_bond_return)
                showViews(layout_bond_audit, tv_status_btn)
                tv_status_btn.text="退保证金进度"
                tv_status_text.text = if(BondCancellationStatus.BOND_REFUNDED_SUCCESS.key==status) "退款成功！" else "审核通过！"
                iv_status_img.setImageResource(R.mipmap.try_apply_passed)
                tv_status_info.text = if(BondCancellationStatus.BOND_REFUNDED_SUCCESS.key==status) "" else getResourceString(R.string.string_bond_pass)
                mViewModel.getDepositDetail(brandId)
            }
            else -> {//退保证金
                showViews(layout_bond_return)
                goneViews(layout_bond_apply, layout_bond_audit)
                mViewModel.getDepositDetail(brandId)
            }
        }
    }

    // Nothing in this class turns submit back on after this.
    private fun unEnableSubmit() {
        btn_submit.isEnabled = false
        btn_submit.background = ContextCompat.getDrawable(mContext, R.drawable.bg_disabled)
    }

    @SuppressLint("SetTextI18n")
    private fun changePayType(v: View) {
        // Any view other than the WeChat option is treated as Alipay (`payType` 2).
        if (v == tv_wechat_pay) {
            payType = 1
            tv_wechat_pay.isChecked = true
            tv_ali_pay.isChecked = false
        } else {
            payType = 2
            tv_wechat_pay.isChecked = false
            tv_ali_pay.isChecked = true
        }

        withdrawalInfo?.let { info ->
            when (payType) {
                2 -> {
                    goneViews(layout_wx_pay_account)
                    // With no saved Alipay account the add form is shown. Otherwise the saved
                    // account is displayed in the update layout.
                    if (info.aliAccount.isNullOrEmpty()) {
                        showViews(layout_add_alipay_account)
                        goneViews(layout_update_alipay_account)
                    } else {
                        showViews(layout_update_alipay_account)
                        goneViews(layout_add_alipay_account)
                        tv_ali_account.text = info.aliAccount
                    }
                    // The label is grey "支付宝余额" followed by a smaller, lighter suffix with the
                    // authorized name. This suffix is appended even when the name is empty.
                    val str = SpanUtils()
                        .append("支付宝余额")
                        .setForegroundColor(getResourceColor(R.color.color_666666))
                        .append("（支付宝认证姓名：${info.agentName}）")
                        .setFontSize(11, true)
                        .setForegroundColor(getResourceColor(R.color.color_999999))
                        .create()
                    tv_ali_pay.text = str
                }
                1 -> {
                    goneViews(layout_add_alipay_account, layout_update_alipay_account)
                    // Without an openId the button invites adding an account. With one, it shows
                    // the avatar and nickname and offers to change it.
                    if (info.openId.isNullOrEmpty()) {
                        tv_wx_deal.text = "添加"
                    } else {
                        Glide.with(mContext)
                            .load(info.headimgUrl)
                            .error(R.mipmap.placeholder_img_rectangle_small)
                            .into(iv_wx_photo)
                        tv_wx_name.text = info.nickName ?: ""
                        tv_wx_deal.text = "修改"
                    }

                    // Unlike the Alipay label, the authorized-name suffix is added only when a
                    // name is present.
                    val str = SpanUtils().append("微信零钱包")
                    if (!info.agentName.isNullOrEmpty()) {
                        str.append("（授权姓名：${info.agentName}）")
                            .setFontSize(11, true)
                            .setForegroundColor(getResourceColor(R.color.color_999999))
                    }
                    tv_wechat_pay.text = str.create()
                    showViews(layout_wx_pay_account)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun submitApply() {
        // The code is checked before the payout account, so an empty code stops submission even
        // when no account exists.
        val mCode = et_code.text
        if (mCode.isEmpty()) {
            showMsg("请填写验证码")
            return
        }
        var accountStr = ""
        // If no withdrawal info has arrived, pressing submit has no visible effect.
        withdrawalInfo?.let { info ->
            when (payType) {
                1 -> {
                    if (info.openId.isNullOrEmpty()) {
                        showMsg("请添加微信提现账号")
                        return
                    }
                    val cashToastStr = getResourceString(R.string.wxpay_cash_toast)
                    // The WeChat openId is the account sent. `confirm` runs only if the user
                    // accepts the dialog.
                    accountStr = info.openId ?: return
                    WxCashToastDialog
                        .newInstance(
                            nickName = info.nickName,
                            headUrl = info.headimgUrl,
                            content = cashToastStr
                        )
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if (data) {
                                    confirm(accountStr)
                                }
                            }
                        })
                        .show(supportFragmentManager)
                }
                2 -> {
                    val cashToastStr = SpanUtils()
                        .append(getResourceString(R.string.alipay_cash_toast))
                        .append("授权姓名一致")
                        .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                        .append("的支付宝账号！")
                        .create()
                    // A visible add form means a newly typed account is used, replacing the saved
                    // one. Otherwise the saved `aliAccount` is used.
                    val edit = layout_add_alipay_account.visibility==View.VISIBLE
                    if (edit) {

                        val text = et_ali_account.text
                        if (text.trim().isEmpty()) {
                            showMsg("请输入支付宝账号")
                            return
                        }
                        if (et_ali_account.text.toString() != et_ali_re_account.text.toString()) {
                            showMsg("两次输入的支付宝账号不一致")
                            return
                        }
                        info.aliAccount = et_ali_account.text.toString().trim()
                    }
                    // If no Alipay account is saved and the add form is hidden, submission stops
                    // here silently.
                    accountStr = info.aliAccount ?: return
                    ComToastDialog.newInstance(title = "注意", content = cashToastStr)
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if (data) {
                                    confirm(accountStr)
                                }
                            }
                        })
                        .show(supportFragmentManager)
                }
            }
        }
    }

    // Collects the agent fields from the views filled by `setAgentInfo`, the typed code and the
    // chosen account into one request map, then sends it to the view model with the brand id.
    private fun confirm(accountStr: String) {
        val requestMap = mutableMapOf<String, Any>()
        requestMap["BrandId"] = brandId
        requestMap["AgentId"] = agentIdStr
        requestMap["AgentName"] = et_name.text.toString()
        requestMap["AgentIdCard"] = tv_id_card.text.toString()
        requestMap["AgentPhone"] = et_phone.text.toString()
        requestMap["AuthCode"] = tv_auth_code.text.toString()
        requestMap["VerificationCode"] = et_code.text.toString()
        // WeChat (`payType` 1) maps to 10, and everything else to 20.
        requestMap["RebackType"] = if (payType == 1) 10 else 20
        requestMap["UserAccount"] = accountStr
        // The same account fills both the account and repeated-account fields, since the match
        // check has already been done in `submitApply`.
        requestMap["UserAccountRepe"] = accountStr
        requestMap["CompanyId"] = 9001
        mViewModel.addReFoundApply(requestMap, brandId)
    }
}
