/*
 * Deposits money into the inventory account by WeChat pay or from the account balance; choosing
 * Alipay only shows a message. The three payment views act as a radio group through checkButton,
 * which also copies the chosen option's label onto the confirm button. The view model's
 * marvelStore LiveData supplies the balance, which is cached in accountBalance and checked before
 * a balance payment. After a balance payment, or after a WeChat success event arrives on
 * LiveEventBus, the account info is reloaded and a dialog is shown.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.order.dialog.BalancePdwDialog
import com.garvinex.main.mvvm.user.vm.MarvelStoreVM
import com.garvinex.main.util.showWePayPage
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_marvel_store.*

class MarvelStoreActivity : BaseViewModelActivity<MarvelStoreVM>() {

    override fun getModelClass(): Class<MarvelStoreVM> = MarvelStoreVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("存入库存")
                .setRightIcon(R.mipmap.ic_menu_more)
                .setRightIconVisible(true)
                .setOnViewClickListener{ view ->
                    if (view.id == R.id.left_icon) {
                        finish()
                    }  else if (view.id == R.id.right_icon) {
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
    }

    override fun getLayout(): Int = R.layout.activity_marvel_store

    override fun initEventAndData() {

        // Preselection depends on which payment methods are enabled. With both WeChat and Alipay
        // disabled, account balance is checked. With only Alipay disabled, WeChat is checked. In
        // every other case nothing is preselected here.
        if (!MDConfig.isEnableWxPay && !MDConfig.isEnableAliPay) {
            checkButton(accountPay)
        } else {
            if (!MDConfig.isEnableAliPay) {
                checkButton(wechatPay)
            }
        }

        MDConfig.gonePayViews(1, wechatPay, line2)
        MDConfig.gonePayViews(2, aliPay, line3)
        // This fills the marvelStore observer, which sets accountBalance; the balance payment
        // check relies on that value.
        mViewModel.getPickUpAccountInfo()
    }

    override fun initObserver() {
        mViewModel.run {
            wePayBean.observe(this@MarvelStoreActivity, Observer {
                showWePayPage(it)
            })
            // The result string of a balance payment is shown in a dialog, and the account info is
            // reloaded so the displayed balances update.
            balancePay.observe(this@MarvelStoreActivity, Observer {
                mViewModel.getPickUpAccountInfo()
                ComToastDialog.newInstance("温馨提示", it)
                        .hideCancel(true)
                        .show(supportFragmentManager)
            })
            marvelStore.observe(this@MarvelStoreActivity, Observer {
                // Cached here so showBalancePdwDialog can compare the entered amount against it.
                accountBalance = it.agentAccountBalance
                account_balance.text = String.format("¥" + Utils.subZeroAndDot(it.agentAccountBalance))
                needDepositMoney.text = String.format("¥" + Utils.subZeroAndDot(it.pickupAccountBalance))
            })
        }
        // A WeChat payment result comes back as an event on the "COMMAND_PAY_BY_WX" key rather
        // than through the view model.
        LiveEventBus.get("COMMAND_PAY_BY_WX", String::class.java).observe(this, Observer {
            //充值成功
            mViewModel.getPickUpAccountInfo()
            // commitAllowingStateLoss lets the dialog be added even if the activity's state has
            // already been saved when the event is delivered.
            supportFragmentManager.beginTransaction().add(ComToastDialog.newInstance("温馨提示", "存入库存成功").hideCancel(true), "").commitAllowingStateLoss()
        })
    }

    // Stays 0.0 until account info arrives, so any positive balance payment is refused as
    // insufficient before then.
    private var accountBalance = 0.0

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.ivLeft -> {
                finish()
            }
            // 微信支付
            R.id.wechatPay -> {
                checkButton(wechatPay)
            }
            // 支付宝支付
            R.id.aliPay -> {
                checkButton(aliPay)
            }
            // 账户余额支付
            R.id.accountPay -> {
                checkButton(accountPay)
            }
            R.id.confirmPay -> {
                checkInputAndSubmit()
            }
        }
    }
    

    private fun checkButton(view: AppCompatCheckedTextView) {
        // Exactly the clicked view ends up checked and the other two are unchecked.
        // checkInputAndSubmit reads these checked states to choose the payment path.
        val arrayList: ArrayList<AppCompatCheckedTextView> = arrayListOf(wechatPay, aliPay, accountPay)
        confirmPay.text = view.text
         arrayList.forEach {
            it.isChecked = (view == it)
        }
    }

    // Only emptiness is checked up front. The WeChat path sends the raw text without parsing it,
    // and if no option is checked, nothing happens.
    private fun checkInputAndSubmit() {
        if (depositMoneyEt.text.toString().isEmpty()) {
            showMsg("请输入预存金额")
        } else {
            if (wechatPay.isChecked) {
                mViewModel.pickUpWeChat(depositMoneyEt.text.toString())
            } else if (accountPay.isChecked) {
                // Example: "50" parses to 50.0 and continues. "abc" gives null, and the user is
                // asked for the amount again.
                val amount = depositMoneyEt.text.toString().toDoubleOrNull()
                if (amount == null) {
                    showMsg("请输入预存金额")
                } else {
                    showBalancePdwDialog(amount)
                }
            } else if (aliPay.isChecked) {
                showMsg("支付宝支付")
            }
        }
    }

    private fun showBalancePdwDialog(orderPayPrice: Double) {
        // Example: with a cached balance of 30.0 and an entered amount of 50.0, the payment is
        // refused. With 50.0 against 50.0, the password dialog opens.
        if (accountBalance < orderPayPrice) {
            showMsg("账户余额不足")
        } else {
            BalancePdwDialog()
                    .setData(orderPayPrice, 0.0, type = 2)
                    .setOnClickListener {
                        // Only a click reported from an EditText triggers payment. The entered
                        // amount text is sent together with that EditText's tag string.
                        if (it is EditText) {
                            mViewModel.pickUpBalance(depositMoneyEt.text.toString(), it.tag.toString())
                        }
                    }
                    .show(supportFragmentManager)
        }
    }
}
