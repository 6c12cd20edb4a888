/*
 * A top-anchored agreement dialog that cannot be cancelled from outside, and shows the agreement
 * chosen by the typeId given to newInstance. Setup starts the view model's config fetch and
 * observes the config list. The matching entry fills the title, the web view and the agree label.
 * Agreeing runs the dismiss block, then the external listener, then closes the dialog. Disagreeing
 * only runs its block and leaves the dialog open.
 */
package com.garvinex.main.mvvm.main.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.vm.H5WebVM
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.widget.XWebView

/**
 * 入驻商家等协议弹窗, 按 typeId 加载对应协议
 */
class RegisteredShopAgreementDialog : BaseViewModelDialog<H5WebVM>(),
    View.OnClickListener {
    init {
        setGravity(Gravity.TOP)
        setOutCancel(false)
        setHeight(550)
    }

    override fun getModelClass(): Class<H5WebVM> {
        return H5WebVM::class.java
    }

    private var mDismissBlock: () -> Unit = {}
    fun setOnDismissBlock(block: () -> Unit): RegisteredShopAgreementDialog {
        mDismissBlock = block
        return this
    }

    private var mDisAgreeBlock: () -> Unit = {}
    fun setOnDisAgreeBlock(block: () -> Unit): RegisteredShopAgreementDialog {
        mDisAgreeBlock = block
        return this
    }

    private var isShowDisagree: Boolean = false
    fun setIfShowDisagree(isShow: Boolean): RegisteredShopAgreementDialog {
        isShowDisagree = isShow
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_reg_shop_agreement
    }

    companion object {
        /**
         * typeId is kept in the arguments bundle. A dialog made with the plain constructor has no
         * arguments, so no config entry is ever applied.
         */
        fun newInstance(typeId: Int): RegisteredShopAgreementDialog {
            val dialog = RegisteredShopAgreementDialog()
            val b = Bundle()
            b.putInt("typeId", typeId)
            dialog.arguments = b
            return dialog
        }
    }

    private var onClickListener: View.OnClickListener? = null
    fun setOnClickListener(onClickListener: View.OnClickListener): RegisteredShopAgreementDialog {
        this.onClickListener = onClickListener
        return this
    }

    override fun initEventAndData() {
        mViewModel.getConfigInfo()

        view.findViewById<TextView>(R.id.tv_agreement).setOnClickListener(this)
        // Runs each time the list changes. Entries are compared one by one.
        mViewModel.getMdConfigList().observe(this, { configList ->
            configList.forEach {
                val arguments = this.arguments
                if (arguments != null) {
                    // If several entries match, the last one wins. If none match, the title, page
                    // and label keep their layout defaults.
                    if (it.typeId.equals(arguments.getInt("typeId"))) {
                        view.findViewById<TextView>(R.id.tv_title).text = it.msgExplain
                        view.findViewById<XWebView>(R.id.wb_agreement)
                            .loadUrl(it.url)
                        view.findViewById<TextView>(R.id.tv_agreement).text =
                            String.format("阅读并同意《${it.msgExplain}》")
                    }
                }
            }
        })



        // isShowDisagree is read only here, so setIfShowDisagree must be called before the view is
        // set up.
        view.findViewById<TextView>(R.id.tv_disagreement).visibility =
            if (isShowDisagree) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_disagreement).setOnClickListener {
            mDisAgreeBlock()
        }
    }


    /**
     * Only tv_agreement is registered with this handler. dismissAllowingStateLoss still closes the
     * dialog when the host state is already saved.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_agreement -> {
                mDismissBlock()
                onClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
            else -> {
            }
        }
    }
}
