/*
 * Shows a payment-password dialog for a total made of an account-balance deduction and a voucher
 * deduction. It reports every outcome to the caller through one View.OnClickListener, and the
 * caller tells the outcomes apart by which view it receives. The caller chains setData and
 * setOnClickListener before the dialog is shown. initEventAndData then renders the amounts,
 * subscribes to the view model's key and pay-result data and requests the key. On confirm the
 * password is joined with the key and hashed: type 1 sends the hash to BalanceVM.pay, and every
 * other type hands it straight back.
 */
package com.garvinex.main.mvvm.order.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.melvitra.video.play.common.utils.TCUtils
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.SecretKeyEntity
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.mvvm.order.vm.BalanceVM
import com.garvinex.main.mvvm.user.activity.securitycenter.VerifyMobileActivity
import com.garvinex.main.util.doubleAdd
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.showViews

class BalancePdwDialog : BaseViewModelDialog<BalanceVM>(), View.OnClickListener {

    private lateinit var onClickListener: View.OnClickListener

    /**
     * Set once a result has been delivered; onDismiss checks it so that a completed payment or
     * password hand-off is not followed by a cancel callback.
     */
    private var isSuccess: Boolean = false

    private var accountPrice: Double = 0.0
    private var mixedPrice: Double = 0.0
    private var orderId: String = ""

    // 0只返回密码 1确认支付
    private var type = 0

    /**
     * Optional receiver of the raw, unhashed password text, invoked only in the branch that does
     * not call BalanceVM.pay.
     */
    private var mOnlyPwdStrBlock: ((str: String) -> Unit)? = null

    /**
     * Latest key from secretKeyLV; onClick refuses to submit while it or its secretkey is null.
     */
    private var mSecretKeyEntity: SecretKeyEntity? = null

    init {
        setMargin(30)
    }

    override fun getModelClass(): Class<BalanceVM> {
        return BalanceVM::class.java
    }

    override fun getLayoutId(): Int = R.layout.dialog_balance_pwd

    /**
     * Stores the amounts and mode that initEventAndData and onClick read later, so it must be
     * called before the view is built; only type 1 passes orderId on, to pay.
     */
    fun setData(inputAccountPrice: Double, inputMixedPrice: Double,orderId:String = "",type:Int): BalancePdwDialog {
        this.type = type
        this.accountPrice = inputAccountPrice
        this.mixedPrice = inputMixedPrice
        this.orderId = orderId
        return this
    }

    override fun initEventAndData() {
        getView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        getView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        getView().findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        getView().findViewById<TextView>(R.id.tv_safe).setOnClickListener(this)
        // Type 3 hides the breakdown line and leaves only the total.
        if(type==3){
            getView().findViewById<TextView>(R.id.tv_detail).visibility = View.GONE
        }else{
            getView().findViewById<TextView>(R.id.tv_detail).visibility = View.VISIBLE
        }
        // The total is the doubleAdd sum of both deductions, e.g. 30.5 of balance plus 20 of
        // voucher shows the label followed by the priceFormat2 form of 50.5, in a larger font than
        // the label.
        getView().findViewById<TextView>(R.id.tv_balance).text = SpanUtils()
            .append("合计：¥").setFontSize(14, true)
            .append(accountPrice.doubleAdd(mixedPrice).priceFormat2()).setFontSize(18, true)
            .create()
        getView().findViewById<TextView>(R.id.tv_detail).text = "账户余额抵扣：${accountPrice.priceFormat()} 采购券抵扣：${mixedPrice.priceFormat()}"
        getView().findViewById<TextView>(R.id.tv_safe).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Caches the key so that onClick can salt the password without waiting for it.
        mViewModel.secretKeyLV.observe(this) {
            mSecretKeyEntity = it
        }
        // Type 1 result. If the account balance covered everything, the caller gets the edit view.
        // Otherwise btn_sure carries leftPayMoney in its tag, so the caller can charge the
        // remainder.
        mViewModel.payResultLV.observe(this) {
            isSuccess = true
            if(it.isAccountBalanceDeAll){
                onClickListener.onClick(getView().findViewById(R.id.edit))
                dismiss()
            }else{
                getView().findViewById<Button>(R.id.btn_sure).tag = it.leftPayMoney
                onClickListener.onClick(getView().findViewById(R.id.btn_sure))
                dismiss()
            }
        }

        // Fetches the key at once; onClick requests it again if the user confirms before it
        // arrives.
        mViewModel.getContent()

        getView().findViewById<Button>(R.id.btn_sure).filterFasterClick(this)

    }

    override fun onClick(v: View) {
        if (v.id == getView().findViewById<Button>(R.id.btn_sure).id) {
            // Empty input shows a prompt and keeps the dialog open.
            if (getView().findViewById<EditText>(R.id.edit).text.toString().isEmpty()) {
                ToastUtil.shortShow("请输入密码")
                return
            }
            Utils.hideKeyboard(getView().findViewById(R.id.edit),mContext)
            // Without a key the hash cannot be built, so the key is fetched again and the user is
            // asked to retry.
            if (mSecretKeyEntity?.secretkey == null) {
                mViewModel.getContent()
                ToastUtil.shortShow("请稍后重试")
                return
            }
            // Sends the upper-cased hash of the password followed by secretkey; the outcome then
            // arrives through payResultLV rather than here.
            if(type==1){
                mViewModel.pay(type,orderId,TCUtils.getMD5Encryption("${getView().findViewById<EditText>(R.id.edit).text}${mSecretKeyEntity?.secretkey}").uppercase(),accountPrice,mixedPrice)
            }else{
                // isSuccess is set before dismiss so no cancel is reported. The hash goes back in
                // the edit view's tag, and the raw text through mOnlyPwdStrBlock.
                isSuccess = true
                getView().findViewById<EditText>(R.id.edit).tag = TCUtils.getMD5Encryption("${getView().findViewById<EditText>(R.id.edit).text}${mSecretKeyEntity?.secretkey}").uppercase()
                onClickListener.onClick(getView().findViewById(R.id.edit))
                mOnlyPwdStrBlock?.invoke("${getView().findViewById<EditText>(R.id.edit).text}")
                dismiss()
            }
        } else if (v.id == R.id.tv_safe) {
            // Closes the dialog, which reports a cancel through onDismiss, then opens
            // VerifyMobileActivity with type 2. FLAG_ACTIVITY_NEW_TASK is required because the
            // activity is started from the application context.
            dismiss()
            val intent = Intent(MDApplication.appContext, VerifyMobileActivity::class.java)
            intent.putExtra("type", 2)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MDApplication.appContext.startActivity(intent)
        } else {
            // The close and cancel buttons only dismiss; onDismiss then reports the cancel.
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal without a delivered result, including the one from the tv_safe link,
        // reports btn_cancel to the caller.
        if(!isSuccess)
            onClickListener.onClick(getView().findViewById(R.id.btn_cancel))
    }

    fun setOnClickListener(onClickListener: View.OnClickListener): BalancePdwDialog {
        this.onClickListener = onClickListener
        return this
    }
}
