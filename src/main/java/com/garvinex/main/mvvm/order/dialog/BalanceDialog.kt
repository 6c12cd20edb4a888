/*
 * Shows a dialog that splits an order's price between an account balance and a voucher account.
 * The caller configures it with setCallback and setData before it is shown. initEventAndData then
 * labels both balances and wires the two amount fields, whose text watchers keep each amount
 * within both its own balance and what the other field leaves of the order price. Every edit
 * refreshes a tip line showing how much is still unpaid. Confirm passes both amounts to the
 * callback, while close and cancel pass -1.0 for each.
 */
package com.garvinex.main.mvvm.order.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.util.doubleAdd
import com.garvinex.main.util.doubleSub
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.TextWatcherBridge
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2

class BalanceDialog : SimpleDialog(), View.OnClickListener {
    /**
     * Must be set through setCallback before any button is clicked, because onClick calls it
     * without checking whether it is initialized.
     */
    private lateinit var onBalanceCallback: (Double, Double) -> Unit
    /**
     * Upper limit for input_balance and source of the tv_balance label. It stays 0.0 until setData
     * receives a non-null balance.
     */
    private var accountBalance: Double = 0.0
    /**
     * Upper limit for input_mixed and source of the tv_mixed label.
     */
    private var mixedBalance: Double = 0.0
    /**
     * Total to be covered. Both watchers subtract the other field from it to find the room left.
     */
    private var orderPrice:Double = 0.0
    private var canInputZero = false //是否允许抵扣总额为0
    init {
        setMargin(30)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_balance_modify
    }

    fun setCallback(onBalanceCallback: (Double, Double) -> Unit): BalanceDialog {
            this.onBalanceCallback = onBalanceCallback
        return this
    }

    fun setData(
        accountBalance: Double?,
        mixedBalance: Double,
        orderPrice: Double,
        canInputZero: Boolean = false,
        isAllDiscount:Boolean = false,//是否是全额抵扣
    ): BalanceDialog {
        // A null balance leaves every field, including canInputZero and isAllDiscount, at its
        // earlier value, which is 0.0 or false on a new dialog.
        if (accountBalance == null) {
            return this
        }
        this.accountBalance = accountBalance
        this.mixedBalance = mixedBalance
        this.orderPrice = orderPrice
        this.canInputZero = canInputZero
        this.isAllDiscount = isAllDiscount
        return this
    }

    override fun initEventAndData() {
        view.findViewById<TextView>(R.id.tv_balance).text = "账户余额：${accountBalance.priceFormat()}".format()
        view.findViewById<TextView>(R.id.tv_mixed).text = "采购券账户: ${mixedBalance.priceFormat()}".format()
        // An empty account has its field locked and prefilled, so the non-empty check on confirm
        // still passes for that side.
        if (mixedBalance == 0.0) {
            view.findViewById<EditText>(R.id.input_mixed).isEnabled = false
            view.findViewById<EditText>(R.id.input_mixed).setText(mixedBalance.priceFormat2())
        }
        if (accountBalance == 0.0) {
            view.findViewById<EditText>(R.id.input_balance).isEnabled = false
            view.findViewById<EditText>(R.id.input_balance).setText(accountBalance.priceFormat2())
        }
        setClickListener()

    }

    private fun setClickListener() {
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btn_sure).setOnClickListener(this)
        view.findViewById<TextView>(R.id.discountBtn).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btn_sure).filterFasterClick(this)
        view.findViewById<EditText>(R.id.input_balance).addTextChangedListener(TextWatcherBridge().apply { afterTextChanged {
            // The cap stays 0.0 when the voucher field already covers the order, so any positive
            // balance entry is pulled back to zero.
            var max = 0.0
            var mixed = if(view.findViewById<EditText>(R.id.input_mixed).text.isNotEmpty()) {
                view.findViewById<EditText>(R.id.input_mixed).text.toString().toDoubleOrNull() ?: 0.0
            }else{
                0.0
            }
            if (!it.isNullOrEmpty()) {
                // Example: order 100, voucher field 30 and balance 80 give a cap of min(80, 70) =
                // 70, so typing 75 is rewritten as 70.
                if (orderPrice>mixed){
                    max = if (accountBalance < doubleSub(orderPrice,mixed)){
                        accountBalance
                    }else {
                        doubleSub(orderPrice,mixed)
                    }
                }
                if((it.toString().toDoubleOrNull() ?: 0.0) > max){
                    // The setText here fires this watcher again. The second pass ends because the
                    // new text no longer exceeds max.
                    view.findViewById<EditText>(R.id.input_balance).setText(max.priceFormat2())
                    view.findViewById<EditText>(R.id.input_balance).setSelection(view.findViewById<EditText>(R.id.input_balance).text.length)
                }
            }
            setTips()
        } })
        view.findViewById<EditText>(R.id.input_mixed).addTextChangedListener(TextWatcherBridge().apply { afterTextChanged {
            // Mirrors the balance watcher with the roles swapped: the cap is min(mixedBalance,
            // orderPrice - balance field).
            var max = 0.0
            var balance = if(view.findViewById<EditText>(R.id.input_balance).text.isNotEmpty()) {
                view.findViewById<EditText>(R.id.input_balance).text.toString().toDoubleOrNull() ?: 0.0
            }else{
                0.0
            }
            if (!it.isNullOrEmpty()) {
                if (orderPrice > balance){
                    max = if (mixedBalance < doubleSub(orderPrice,balance)){
                        mixedBalance
                    }else {
                        doubleSub(orderPrice,balance)
                    }
                }
                if((it.toString().toDoubleOrNull() ?: 0.0) > max){
                    view.findViewById<EditText>(R.id.input_mixed).setText(max.priceFormat2())
                    view.findViewById<EditText>(R.id.input_mixed).setSelection(view.findViewById<EditText>(R.id.input_mixed).text.length)
                }
            }
            setTips()
        } })
    }

    private fun countAllDiscount(){
        var balance:Double
        var mixed = 0.0
        //如果订单金额不大于账户余额，只用账户余额抵扣
        if(orderPrice <= accountBalance){
            balance = orderPrice
        }else if(orderPrice > accountBalance && orderPrice < (accountBalance+mixedBalance)){ //订单金额介于 账户余额和总额 之间
            balance = accountBalance
            mixed = doubleSub(orderPrice, balance)
        }else{ //大于或等于最大值，就是全额
            balance = accountBalance
            mixed = mixedBalance
        }

        // Writing each field fires its watcher, which reads the other field; input_mixed is
        // cleared first, so the balance clamp does not use the old voucher text.
        view.findViewById<EditText>(R.id.input_mixed).setText("")
        view.findViewById<EditText>(R.id.input_balance).setText(balance.priceFormat2())
        view.findViewById<EditText>(R.id.input_balance).setSelection(view.findViewById<EditText>(R.id.input_balance).text.length)
        view.findViewById<EditText>(R.id.input_mixed).setText(mixed.priceFormat2())
        view.findViewById<EditText>(R.id.input_mixed).setSelection(view.findViewById<EditText>(R.id.input_mixed).text.length)
        // This final call is needed because the watchers last ran before both fields held their
        // new values.
        setTips()
    }

    private fun setTips() {
        // An empty or unparsable field counts as 0, so the shortfall shown is orderPrice minus
        // whatever parses.
        var balance = 0.0
        var mixed = 0.0
        if( !view.findViewById<EditText>(R.id.input_balance).text.isNullOrEmpty()){
            balance = view.findViewById<EditText>(R.id.input_balance).text.toString().toDoubleOrNull() ?: 0.0
        }
        if(!view.findViewById<EditText>(R.id.input_mixed).text.isNullOrEmpty()){
            mixed = view.findViewById<EditText>(R.id.input_mixed).text.toString().toDoubleOrNull() ?: 0.0
        }
        // Example: order 100, balance 60 and vouchers 30 leave 10 to show. The result goes
        // negative only if the fields together exceed the order.
        val differMoney = doubleSub(doubleSub(orderPrice, balance), mixed).priceFormat()

        val tipsSpan = SpanUtils()
            .append("已选账户余额抵扣:${balance.priceFormat()}  采购券抵扣:${mixed.priceFormat()}，本订单还需补充支付")
            .append(differMoney)
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .create()

        view.findViewById<TextView>(R.id.tips_tv).text = tipsSpan
    }

    /**
     * Set only through setData. It is read only by the confirm branch, which then refuses any
     * split below orderPrice.
     */
    private var isAllDiscount:Boolean = false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_sure -> {
                // An empty field is refused rather than read as zero, so the callback always gets
                // two values the user saw.
                if(view.findViewById<EditText>(R.id.input_balance).text.isEmpty()){
                    ToastUtil.shortShow("请输入账户余额抵扣金额")
                    return
                }
                if(view.findViewById<EditText>(R.id.input_mixed).text.isEmpty()){
                    ToastUtil.shortShow("请输入采购券账户抵扣金额")
                    return
                }
                val balance = view.findViewById<EditText>(R.id.input_balance).text.toString().toDoubleOrNull() ?: 0.0
                val mixed = view.findViewById<EditText>(R.id.input_mixed).text.toString().toDoubleOrNull() ?: 0.0
                // Without canInputZero, a split of 0 and 0 is rejected. When it is allowed, the
                // callback can receive two zeros.
                if(balance + mixed == 0.0 && !canInputZero){
                    ToastUtil.shortShow("抵扣金额不能小于0！")
                    return
                }
                if (isAllDiscount&&doubleAdd(mixed,balance) < orderPrice){  //如果是全额抵扣
                    ToastUtil.shortShow("必须全部账户抵扣订单金额")
                    return
                }
                // The callback runs before dismiss, so it still sees the dialog's views.
                onBalanceCallback(balance,mixed)
                dismiss()
            }
            R.id.discountBtn -> {
                countAllDiscount()
            }
            else -> {
                // Close, cancel and any other view using this listener report -1.0 for both
                // amounts, which callers can tell apart from a real split of zero or more.
                onBalanceCallback(-1.0,-1.0)
                dismiss()
            }
        }
    }
}
