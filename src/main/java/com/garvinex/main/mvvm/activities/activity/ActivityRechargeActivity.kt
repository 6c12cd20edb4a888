/*
 * Lets the user pick a count of fixed-price prepaid vouchers, shows the running total, and starts
 * an order through BuyTicketVM. The NumberChooseView count is the only quantity state, and the
 * total is recomputed from it each time. Pay-method clicks update the two checked views and
 * currentPayType. Submit opens a confirmation dialog, and only a positive answer passes the count
 * and pay type to preCreateOrder. A WeChat-payment event resets the count to zero.
 */
package com.garvinex.main.mvvm.activities.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.vm.BuyTicketVM
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.garvinex.mvvmlib.widget.NumberChooseView

/**
 * 购买预存订货券界面
 */
class ActivityRechargeActivity : BaseViewModelActivity<BuyTicketVM>() {

    companion object {
        /**
         * Unit price of one voucher, multiplied by the chosen count in getTotalValue.
         */
        const val PRICE_520 = 520
    }

    // 1 微信支付，2 支付宝
    private var currentPayType: Int = 1

    override fun getModelClass(): Class<BuyTicketVM> = BuyTicketVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("购预存订货券")
    }

    override fun getLayout() = R.layout.activity_recharge
    /**
     * Each count change from the add and subtract buttons re-renders the total through
     * updateValue.
     */
    override fun initEventAndData() {
        findViewById<NumberChooseView>(R.id.chooseNum).setAddIcon(R.mipmap.a_recharge_add)
        findViewById<NumberChooseView>(R.id.chooseNum).setSubIcon(R.mipmap.a_recharge_sub)
        findViewById<NumberChooseView>(R.id.chooseNum).setListener {
            updateValue()
        }
    }

    override fun initObserver() {
        /**
         * 微信支付完成之后将所选数量清空
         */
        LiveEventBus.get<String>("COMMAND_PAY_BY_WX").observe(this) {
            findViewById<NumberChooseView>(R.id.chooseNum).currentNum = 0
            updateValue()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // Each pay option calls selectWeChatPay, with true for WeChat and false for Alipay, so
            // the two checked states are always set opposite to each other.
            R.id.wechatPay -> if (!findViewById<AppCompatCheckedTextView>(R.id.wechatPay).isSelected) selectWeChatPay(
                true
            )
            R.id.alipay -> if (!findViewById<AppCompatCheckedTextView>(R.id.alipay).isSelected) selectWeChatPay(
                false
            )
            R.id.submitBtn -> {
                // A total of 0 means no vouchers are chosen, so a hint is shown instead of the
                // dialog.
                if (getTotalValue() > 0) {
                    showBuyDialog()
                } else {
                    ToastUtil.shortShow("请您选择预存订货券")
                }
            }
        }
    }

    private fun showBuyDialog() {
        // The warning highlights the category and the brand names in the same color. It tells the
        // buyer the vouchers are limited to them and cannot be withdrawn or refunded.
        val tips =
            SpanUtils().append("您当前购买的是").append(Category.MZ.value).setForegroundColor(
                getResourceColor(
                    R.color.color_FF98A0
                )
            ).append("品类预存订货券，仅支持").append("梵洁诗/香蜜")
                .setForegroundColor(getResourceColor(
                    R.color.color_FF98A0
                )).append("品牌订货时使用！且订货券均不支持提现和退款哦！").create()

        ComToastDialog.newInstance("提示", tips, "确认购买")
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    // Only a confirmed answer creates an order. Cancelling leaves the count and
                    // pay type unchanged.
                    if (data) {
                        createOrder()
                    }
                }
            }).show(supportFragmentManager)
    }

    private fun createOrder() {
        // Sends the raw count, not the total price, together with currentPayType.
        mViewModel.preCreateOrder(
            this, findViewById<NumberChooseView>(R.id.chooseNum).currentNum, currentPayType
        )
    }

    private fun updateValue() {
        findViewById<TextView>(R.id.montyTv).text =
            SpanUtils().append("¥").setFontSize(14, true).append(getTotalValue().toString())
                .create()
    }

    /**
     * 获取总价值
     */
    private fun getTotalValue(): Int {
        val num: Int = findViewById<NumberChooseView>(R.id.chooseNum).currentNum
        // Example: a count of 3 gives 520 * 3 = 1560, shown as ¥1560.
        return PRICE_520 * num
    }

    private fun selectWeChatPay(selectWe: Boolean) {
        findViewById<AppCompatCheckedTextView>(R.id.wechatPay).isChecked = selectWe
        findViewById<AppCompatCheckedTextView>(R.id.alipay).isChecked = !selectWe
        currentPayType = if (selectWe) {
            1
        } else {
            2
        }
    }
}
