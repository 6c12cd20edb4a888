/*
 * Exchanges a gold amount, passed in the launch intent, for a payout to WeChat or Alipay. Startup
 * asks the view model for withdrawal info and the allowed methods. Observers store the info,
 * reveal the permitted options and preselect one through changePayType, which swaps between the
 * WeChat account block and the Alipay add/update blocks. WeChat binding goes from preWeChatLogin
 * to a "meedare.wechat.code" bus event, then to the view model's authorization result, which is
 * copied into the stored info. confirm validates the chosen method, asks for confirmation in a
 * dialog, then calls withdrawalAccountGold; on success it posts "reLoadPage" and closes.
 */
package com.garvinex.main.mvvm.promotion.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.promotion.vm.PuzzleWithdrawalVM
import com.garvinex.main.mvvm.user.dialog.HowGetCodeDialog
import com.garvinex.main.mvvm.user.dialog.WxCashToastDialog
import com.garvinex.main.mvvm.user.entity.GetWithdrawalInfo
import com.garvinex.main.util.preWeChatLogin
import com.garvinex.main.widget.CircleImageView
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

//拼圖游戲兌換
class PuzzleWithdrawalActivity : BaseViewModelActivity<PuzzleWithdrawalVM>(){
    /**
     * Null until the first withdrawalInfo emission, and every reader skips its work while it is
     * null. It is also changed in place: the WeChat fields by authorization and aliAccount by
     * typed input.
     */
    private var withdrawalInfo: GetWithdrawalInfo? = null //提现信息
    /**
     * Starts at 0, meaning no method chosen; confirm has no branch for 0, so pressing confirm then
     * does nothing.
     */
    private var payType = 0       //支付方式(1:微信 2:支付宝)

    override fun getModelClass(): Class<PuzzleWithdrawalVM> = PuzzleWithdrawalVM::class.java

    /**
     * The left icon closes the screen and the right icon opens the navigation dialog.
     */
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("自助旅游奖励")
            .setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true)
            .setOnViewClickListener { view ->
                when (view.id) {
                    R.id.left_icon -> {
                        finish()
                    }
                    R.id.right_icon -> {
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
            }
    }

    override fun getLayout(): Int = R.layout.activity_puzzle_withdrawal

    /**
     * Only triggers the request; views are filled later by the observers in initObserver.
     */
    override fun initEventAndData() {
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // Results arrive through the LiveData fields observed in initObserver.
        mViewModel.loadWithdrawalInfo()
    }

    override fun initObserver() {
        mViewModel.withdrawalInfo.observe(this) { data ->
            withdrawalInfo = data
        }
        // Method code 1 allows WeChat only, 2 Alipay only and 3 both; any other value disables
        // submit.
        mViewModel.withdrawalMethod.observe(this) {
            when (it) {
                1 -> {
                    payType = 1
                    showViews(findViewById<AppCompatCheckedTextView>(R.id.tv_wechat_pay))
                    changePayType(findViewById<AppCompatCheckedTextView>(R.id.tv_wechat_pay))
                }
                2 -> {
                    payType = 2
                    showViews(findViewById<AppCompatCheckedTextView>(R.id.tv_ali_pay))
                    changePayType(findViewById<AppCompatCheckedTextView>(R.id.tv_ali_pay))
                }
                // Shows both options and the divider and preselects Alipay, so code 3 leaves
                // payType at 2.
                3 -> {
                    payType = 2
                    showViews(
                        findViewById<AppCompatCheckedTextView>(R.id.tv_wechat_pay),
                        findViewById<AppCompatCheckedTextView>(R.id.tv_ali_pay),
                        findViewById<View>(R.id.line_view)
                    )
                    changePayType(findViewById<AppCompatCheckedTextView>(R.id.tv_ali_pay))
                }
                else -> {
                    // payType keeps its current value (0 at first) and the confirm button is
                    // greyed out.
                    unEnableSubmit()
                }
            }
        }
        mViewModel.applySuccess.observe(this) {
            showMsg("提交兑换申请成功")
            // Tells the H5 exchange page to reload before this screen closes.
            LiveEventBus.get<String>("reLoadPage").post("刷新H5兑换页面")
            finish()
        }
        // Copies the authorized WeChat identity into the stored info so confirm sends it; it is
        // dropped if the info has not loaded yet.
        mViewModel.wechatAuthorizationInfo.observe(this) { info ->
            withdrawalInfo?.run {
                openId = info.openId
                headimgUrl = info.headimgUrl
                nickName = info.nickName
                Glide.with(mContext).load(headimgUrl).into(findViewById<CircleImageView>(R.id.iv_wx_photo))
                findViewById<TextView>(R.id.tv_wx_name).text = nickName
                findViewById<TextView>(R.id.tv_wx_deal).text = "修改"
            }
        }
        // Receives the code posted after preWeChatLogin and exchanges it through the view model,
        // which answers via wechatAuthorizationInfo.
        LiveEventBus.get("meedare.wechat.code", String::class.java).observe(this) { code ->
            mViewModel.wechatAuthorization(code)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_wechat_pay -> {
                changePayType(v) //设置支付方式
            }
            R.id.tv_ali_pay -> {
                changePayType(v)
            }
            R.id.tv_confirm -> {
                confirm()
            }
            R.id.tv_wx_deal -> {
                // Starts WeChat login; the result comes back through the bus event observed in
                // initObserver.
                preWeChatLogin()
            }
            R.id.tv_qr_tips -> {
                HowGetCodeDialog.newInstance(2).show(supportFragmentManager)
            }
            R.id.tv_ali_deal ->{
                // Replaces the bound-account view with the entry form, so confirm validates and
                // uses the typed account instead.
                showViews(findViewById<LinearLayoutCompat>(R.id.layout_add_alipay_account))
                goneViews(findViewById<LinearLayoutCompat>(R.id.layout_update_alipay_account))
            }
        }
    }

    /**
     * Only disables the button; nothing in this class enables it again.
     */
    private fun unEnableSubmit() {
        findViewById<TextView>(R.id.tv_confirm).run {
            isEnabled = false
            background = ContextCompat.getDrawable(mContext, R.drawable.bg_disabled)
        }
    }

    /**
     * Compares the view with the WeChat option, so any other view selects Alipay. This keeps the
     * two options exclusive and payType in step with the checked state.
     */
    private fun changePayType(v: View) {
        payType = if (v == findViewById<AppCompatCheckedTextView>(R.id.tv_wechat_pay)) {
            findViewById<AppCompatCheckedTextView>(R.id.tv_wechat_pay).isChecked = true
            findViewById<AppCompatCheckedTextView>(R.id.tv_ali_pay).isChecked = false
            1
        } else {
            findViewById<AppCompatCheckedTextView>(R.id.tv_wechat_pay).isChecked = false
            findViewById<AppCompatCheckedTextView>(R.id.tv_ali_pay).isChecked = true
            2
        }
        // The account layouts change only once info is loaded; before that, only the checked state
        // and payType change.
        withdrawalInfo?.run {
            if (payType == 2) {
                //支付宝
                goneViews(findViewById<LinearLayoutCompat>(R.id.layout_wx_pay_account))
                // With no bound account the add form shows; otherwise the bound account shows with
                // an option to change it.
                if (aliAccount.isNullOrEmpty()) {
                    //未綁定支付寶
                    showViews(findViewById<LinearLayoutCompat>(R.id.layout_add_alipay_account))
                    goneViews(findViewById<LinearLayoutCompat>(R.id.layout_update_alipay_account))
                } else {
                    //已綁定支付寶
                    showViews(findViewById<LinearLayoutCompat>(R.id.layout_update_alipay_account))
                    goneViews(findViewById<LinearLayoutCompat>(R.id.layout_add_alipay_account))
                    findViewById<TextView>(R.id.tv_ali_account).text = aliAccount
                }
                // Pre-fills the real-name field from agentName, using an empty string when that is
                // null or empty.
                findViewById<EditText>(R.id.et_ali_name).setText(
                    if (agentName.isNullOrEmpty()) "" else agentName
                )
                // The label shows the name inline in smaller grey text after the method name.
                findViewById<AppCompatCheckedTextView>(R.id.tv_ali_pay).text = SpanUtils()
                    .append("支付宝余额").setForegroundColor(getResourceColor(R.color.color_666666))
                    .append("（姓名：$agentName）").setFontSize(11, true).setForegroundColor(
                        getResourceColor(R.color.color_999999)
                    ).create()
            } else if (payType == 1) {
                //微信
                goneViews(
                    findViewById<LinearLayoutCompat>(R.id.layout_add_alipay_account),
                    findViewById<LinearLayoutCompat>(R.id.layout_update_alipay_account)
                )
                // Whether openId is present decides between the "添加" prompt and showing the bound
                // profile with "修改".
                if (openId.isNullOrEmpty()) {
                    //未綁定微信
                    findViewById<TextView>(R.id.tv_wx_deal).text = "添加"
                } else {
                    //已綁定微信
                    Glide.with(mContext).load(headimgUrl)
                        .error(R.mipmap.placeholder_img_rectangle_small)
                        .into(findViewById<CircleImageView>(R.id.iv_wx_photo))
                    findViewById<TextView>(R.id.tv_wx_name).text = nickName
                    findViewById<TextView>(R.id.tv_wx_deal).text = "修改"
                }
                // The WeChat block is shown whether or not an account is bound.
                showViews(findViewById<LinearLayoutCompat>(R.id.layout_wx_pay_account))
            }
        }
    }

    /**
     * Does nothing without loaded info or the goldNum extra, or while payType is 0.
     */
    private fun confirm() {
        withdrawalInfo?.let {
            // goldNum is set by start; if the extra is missing, confirm returns silently.
            val goldNum = intent.getStringExtra("goldNum") ?: return
            when (payType) {
                1 -> {
                    if (it.openId.isNullOrEmpty()) {
                        showMsg("请添加微信提现账号")
                        return
                    }
                    val cashToastStr = getResourceString(R.string.wxpay_cash_toast)
                    // openId was already checked above, so this elvis only satisfies nullability.
                    val account = it.openId ?: return
                    val dialog =
                        WxCashToastDialog.newInstance(it.nickName, it.headimgUrl, cashToastStr)
                    // Submits only when the dialog reports true, sending nickName and headimgUrl
                    // along with the openId.
                    dialog.setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                mViewModel.withdrawalAccountGold(
                                    goldNum, payType, account, it.nickName, it.headimgUrl
                                )
                            }
                        }
                    }).show(supportFragmentManager)
                }
                2 -> {
                    val msg = SpanUtils().append(getResourceString(R.string.alipay_cash_toast))
                        .append("授权姓名一致").setForegroundColor(getResourceColor(R.color.color_FF98A0))
                        .append("的支付宝账号！").create()
                    //新增支付宝
                    if (findViewById<LinearLayoutCompat>(R.id.layout_add_alipay_account).visibility == View.VISIBLE) {
                        // Reached only when the add form is visible; the typed account then
                        // replaces aliAccount. Otherwise the bound account is used.
                        if (findViewById<EditText>(R.id.et_ali_account).text.trim().isEmpty()) {
                            showMsg("请输入支付宝账号")
                            return
                        }
                        // Compares untrimmed texts, so "abc " against "abc" is rejected, while the
                        // stored value is trimmed.
                        if (findViewById<EditText>(R.id.et_ali_account).text.toString() !=
                            findViewById<EditText>(R.id.et_ali_re_account).text.toString()
                        ) {
                            showMsg("两次输入的支付宝账号不一致")
                            return
                        }
                        it.aliAccount = findViewById<EditText>(R.id.et_ali_account).text.toString().trim()
                    }
                    // Checks only for emptiness, so a name of spaces passes.
                    if (findViewById<EditText>(R.id.et_ali_name).text.isNullOrEmpty()) {
                        showMsg("请填写您提现所认证的真实姓名")
                        return
                    }
                    // If the update form is showing and aliAccount is null, confirm returns
                    // without a message.
                    val account = it.aliAccount ?: return
                    val dialog = ComToastDialog.newInstance("注意", msg)
                    dialog.setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                // The name is read when the user accepts the dialog, not when it
                                // opens, and no WeChat profile fields are passed.
                                mViewModel.withdrawalAccountGold(
                                    goldNum, payType, account,
                                    findViewById<EditText>(R.id.et_ali_name).text.toString()
                                )
                            }
                        }
                    }).show(supportFragmentManager)
                }
            }
        }
    }

    companion object {
        /**
         * Supplies the goldNum extra that confirm requires; without it, confirm never submits.
         */
        fun start(context: Context, goldNum: String) {
            val intent = Intent()
            intent.putExtra("goldNum", goldNum)
            intent.setClass(context, PuzzleWithdrawalActivity::class.java)
            context.startActivity(intent)
        }
    }
}
