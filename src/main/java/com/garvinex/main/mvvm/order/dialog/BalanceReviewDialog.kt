/*
 * Lets the user choose whether the voucher balance or the account balance is deducted first from
 * an order amount, splits the amount between the two and passes the split to a callback. The
 * caller supplies the amounts with setData and the callback with setCallback before showing the
 * dialog. initEventAndData fills in the labels and wires two checked views as an either-or choice
 * that sets deductType. Confirming computes the split locally in onClick, invokes the callback and
 * dismisses. A reviewPriceBean result from BalanceVM is also observed and can deliver the view
 * model's own split instead.
 */
package com.garvinex.main.mvvm.order.dialog

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.vm.BalanceVM
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.priceFormat

class BalanceReviewDialog : BaseViewModelDialog<BalanceVM>(), View.OnClickListener {

    /**
     * Receives the account amount, the voucher amount and deductType (1 voucher first, 2 account
     * first); it is lateinit, so setCallback must run before any confirm.
     */
    private lateinit var onBalanceCallback:( useAccountBalance:Double,  useMixedBalance:Double,  deductType:Int,) -> Unit


    // 账户余额
    private var accountPrice: Double = 0.0
    // 采购券余额
    private var mixedPrice: Double = 0.0
    // 需支付的金额
    private var orderPayPrice: Double = 0.0

    private var orderId: String = ""

    // 优先抵扣 1：采购券  2：账户余额
    private var deductType = 1

    init {
        setMargin(30)
    }

    override fun getModelClass(): Class<BalanceVM> {
        return BalanceVM::class.java
    }

    override fun getLayoutId(): Int = R.layout.dialog_balance_review

    /**
     * Must be called before the dialog is shown, because initEventAndData reads these fields to
     * fill the labels.
     */
    fun setData(orderPayPrice: Double,inputAccountPrice: Double, inputMixedPrice: Double,orderId:String = ""): BalanceReviewDialog {
        this.orderPayPrice = orderPayPrice
        this.accountPrice = inputAccountPrice
        this.mixedPrice = inputMixedPrice
        this.orderId = orderId
        return this
    }

    override fun initEventAndData() {
        getView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        getView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        getView().findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        getView().findViewById<Button>(R.id.btn_sure).filterFasterClick(this)

        getView().findViewById<TextView>(R.id.tvMixedPrice).text = mixedPrice.priceFormat()
        getView().findViewById<TextView>(R.id.tvAccountPrice).text = accountPrice.priceFormat()
        // Shows the full order amount as the deduction total, not the sum actually taken from the
        // balances.
        getView().findViewById<TextView>(R.id.tvAllPrice).text = "共抵扣${orderPayPrice.priceFormat()}"
        // Tapping an unchecked option checks it and unchecks the other; tapping the checked one
        // changes nothing, so a tap never leaves both checked.
        getView().findViewById<AppCompatCheckedTextView>(R.id.tvMixedPay).setOnClickListener {
            if(getView().findViewById<AppCompatCheckedTextView>(R.id.tvMixedPay).isChecked.not()){
                getView().findViewById<AppCompatCheckedTextView>(R.id.tvMixedPay).isChecked = true
                getView().findViewById<AppCompatCheckedTextView>(R.id.tvAccountPay).isChecked = false
                deductType = 1
            }
        }
        getView().findViewById<AppCompatCheckedTextView>(R.id.tvAccountPay).setOnClickListener {
            if(getView().findViewById<AppCompatCheckedTextView>(R.id.tvAccountPay).isChecked.not()){
                getView().findViewById<AppCompatCheckedTextView>(R.id.tvMixedPay).isChecked = false
                getView().findViewById<AppCompatCheckedTextView>(R.id.tvAccountPay).isChecked = true
                deductType = 2
            }
        }

        // A full deduction passes the view model's split straight to the callback and closes the
        // dialog; otherwise the dialog stays open with a shortfall toast.
        mViewModel.reviewPriceBean.observe(this){
            if(it.isFullDeduction){
                onBalanceCallback.invoke(it.useAccountBalance,it.useMixedBalance,it.deductType)
                dismiss()
            }else{
                ToastUtil.shortShow("您得余额不足以支付该订单")
            }
        }


    }

    override fun onClick(v: View) {
        if (v.id == getView().findViewById<Button>(R.id.btn_sure).id) {
            // Greedy split: the preferred source covers as much as its balance allows, and the
            // other source covers what is left, capped by its own balance.
            var leftOrderPayPrice = orderPayPrice
            var useAccountPrice = 0.0
            var useMixedPrice = 0.0
            if(deductType==1){
                // 优先抵扣 采购券
                useMixedPrice = if ((mixedPrice - orderPayPrice) >= 0) orderPayPrice else mixedPrice
                leftOrderPayPrice = if ((mixedPrice - orderPayPrice) >= 0) 0.0 else leftOrderPayPrice - mixedPrice
                // If both balances together fall short, e.g. voucher 30 and account 50 for 100,
                // the callback gets 30 and 50, which sum to less than the order.
                useAccountPrice = if (accountPrice - leftOrderPayPrice >= 0) leftOrderPayPrice else accountPrice
            }else{
                // 优先抵扣 账户余额
                useAccountPrice = if ((accountPrice - orderPayPrice) >= 0) orderPayPrice else accountPrice
                leftOrderPayPrice = if ((accountPrice - orderPayPrice) >= 0) 0.0 else leftOrderPayPrice - accountPrice
                useMixedPrice = if (mixedPrice - leftOrderPayPrice >= 0) leftOrderPayPrice else mixedPrice
            }
            // Also passes deductType, so the caller knows which source was preferred.
            onBalanceCallback.invoke(useAccountPrice,useMixedPrice,deductType)
            dismiss()
        } else {
            dismiss()
        }
    }

    /**
     * Stores the receiver and returns this, so it chains with setData.
     */
    fun setCallback(onBalanceCallback: ( useAccountBalance:Double,  useMixedBalance:Double,  deductType:Int,) -> Unit): BalanceReviewDialog {
        this.onBalanceCallback = onBalanceCallback
        return this
    }
}
