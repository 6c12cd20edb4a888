/*
 * Confirms payment of an application from the account balance and lets the user top up that
 * balance first through WeChat or Alipay. The start helper passes applyId and type as extras,
 * which initEventAndData reads and hands to the view model. initObserver binds the view model's
 * pay-info and pay-result streams, refetches pay info whenever a COMMAND_PAY_BY_WX bus event
 * arrives, and then makes the first request. Each pay-info update stores needDepositNum, the upper
 * limit that both the input watcher and deposit() enforce on the typed deposit amount.
 */
package com.garvinex.main.mvvm.main.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.vm.ConfirmPayVM
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.TextWatcherBridge
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_confirm_pay.*

class ConfirmPayActivity : BaseViewModelActivity<ConfirmPayVM>() {

    // Read from the applyId extra, 0 when absent, and sent with every view-model request.
    private var applyId: Int = 0
    private var needDepositNum:Double = 0.0
    // Decides the success path: 1 shows a toast, and any other value opens
    // ShopRechargeSuccessActivity with "2".
    private var type: Int = 1

    companion object {
        /**
         * Callers that leave out type get 1, the toast path.
         */
        fun start(context: Context, applyId: Int, type: Int = 1) {
            val intent = Intent(context, ConfirmPayActivity::class.java)
            intent.putExtra("applyId", applyId)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<ConfirmPayVM> {
        return ConfirmPayVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认支付")
    }

    override fun getLayout(): Int {
        return R.layout.activity_confirm_pay
    }

    override fun initEventAndData() {
        applyId = intent.getIntExtra("applyId", 0)
        type = intent.getIntExtra("type",1)
        mViewModel.setType(type)

        initView()
    }

    override fun initObserver() {
        // Every emission empties the deposit input, because the allowed maximum may have changed.
        mViewModel.payInfoLV.observe(this) {
            total_money.text = it.payTotalPrice.priceFormat()
            account_balance.text = it.accountBalance.priceFormat()
            needDepositMoney.text = it.needaccountBalance.priceFormat()

            // Emptying the field fires the watcher, which skips empty text, so this call may come
            // before needDepositNum is updated.
            depositMoneyEt.setText("")
            needDepositNum = it.needaccountBalance
            // Without enough balance, the submit button is disabled and greyed out with a
            // small-font suffix; otherwise the deposit button is hidden and submit becomes a
            // centred wrap-content button with 50dp horizontal padding.
            if (!it.isCanAccountPay) {
                confirmPay.isEnabled = false
                confirmPay.text = SpanUtils()
                    .append("提交申请")
                    .append("(预存金额不足)")
                    .setFontSize(10, true)
                    .create()
                confirmPay.background = getCornerDrawable(
                    17f,
                    R.color.color_cccccc
                )
            } else {
                goneViews(depositBtn)
                //提交申请
                val llParam = submit_container.layoutParams
                llParam.width = ViewGroup.LayoutParams.WRAP_CONTENT
                submit_container.layoutParams = llParam

                // The cast requires confirmPay to sit in a LinearLayout, and weight 0 makes its
                // WRAP_CONTENT width take effect.
                val params = confirmPay.layoutParams as LinearLayout.LayoutParams
                params.weight = 0f
                params.gravity = Gravity.CENTER
                confirmPay.setPadding(dp2px(50f), 0, dp2px(50f), 0)
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                confirmPay.layoutParams = params
                confirmPay.isEnabled = true
                confirmPay.text = "提交申请"
                confirmPay.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_dialog_sure
                )
            }
        }

        mViewModel.payResultLV.observe(this) {
            // A failed result does nothing here and the screen stays open.
            if(it.isSuccess()){
                if(type==1){
                    ToastUtil.shortShow("您的旗舰店正在开启中，稍后您的专属客服将与您联系")
                }else{
                    ShopRechargeSuccessActivity.start(this,"2")
                }
                finish()
            }
        }

        // A WeChat payment event refetches pay info so the balance and the amount still owed
        // reflect the top-up.
        LiveEventBus.get("COMMAND_PAY_BY_WX", String::class.java).observe(
            this
        ) {
            mViewModel.getPayInfo(applyId)
        }

        mViewModel.getPayInfo(applyId)
    }

    private fun initView() {
        // With Alipay unavailable, WeChat is preselected.
        if (!MDConfig.isEnableAliPay()) {
            alipay.isChecked = false
            wechatPay.isChecked = true
        }

        MDConfig.gonePayViews(1, wechatPay, wechatPayLine)
        MDConfig.gonePayViews(2, alipay, wechatPayLine)

        grayBg.background = getCornerDrawable(4f, R.color.color_F8F8F8)

        // Caps the typed amount at the amount still to be deposited
        val bridge = TextWatcherBridge()
        bridge.afterTextChanged {
            if (!it.isNullOrEmpty()) {
                // Text that cannot be parsed as a number is wiped instead of kept.
                if (it.toString().toDoubleOrNull() == null) {
                    depositMoneyEt.setText("")
                    return@afterTextChanged
                }
                // With needDepositNum 120.0, typing 150 replaces the text with 120.0 formatted by
                // subZeroAndDot and moves the cursor to the end. That setText runs this watcher
                // again, but the value equals the limit, so it does not loop.
                if (it.toString().toDouble() > needDepositNum) {
                    depositMoneyEt.setText(Utils.subZeroAndDot(needDepositNum))
                    depositMoneyEt.setSelection(depositMoneyEt.text.length)
                }
            }
        }
        depositMoneyEt.addTextChangedListener(bridge)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.ivLeft -> finish()
            R.id.wechatPay -> {
                alipay.isChecked = false
                wechatPay.isChecked = true
            }

            R.id.alipay -> {
                alipay.isChecked = true
                wechatPay.isChecked = false
            }

            // The amount is checked in deposit() before the view model is called.
            R.id.depositBtn -> deposit()

            R.id.confirmPay -> {
                // The balance is not checked here because the button is disabled when
                // isCanAccountPay is false.
                mViewModel.balancePay(applyId)
            }
        }
    }

    private fun deposit() {
        if (depositMoneyEt.text.toString().isEmpty()) {
            ToastUtil.shortShow("请输入需要预存的金额")
        } else {
            // This repeats the watcher's limit check before any payment request goes out.
            if (depositMoneyEt.text.toString().toDouble() > needDepositNum) {
                ToastUtil.shortShow("预存金额不支持提现，预存金额应小于等于应付金额，请重新输入")
            } else {
                // Sends 2 when Alipay is checked and 1 otherwise.
                val payType = if (alipay.isChecked) 2 else 1
                mViewModel.deposit(applyId, depositMoneyEt.text.toString().toDouble(), payType)
            }
        }
    }
}
