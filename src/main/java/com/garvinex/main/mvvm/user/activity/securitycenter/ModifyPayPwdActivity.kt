/*
 * Lets the user set a new payment password. A submitBtn tap runs modifyPwd, which checks both
 * fields and calls the view model. When modifyPwdResultLV emits, the observer opens
 * ModifyPWSuccessActivity and closes this screen. The title bar's own listener handles back and
 * the navigation menu.
 */
package com.garvinex.main.mvvm.user.activity.securitycenter

import android.view.View
import android.widget.EditText
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.vm.VerifyMobileVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.checkPwd
import com.garvinex.mvvmlib.widget.MultipleTitleBar

//修改支付密码
class ModifyPayPwdActivity : BaseViewModelActivity<VerifyMobileVM>() {
    override fun getModelClass() = VerifyMobileVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("安全中心")
                .setRightIcon(R.mipmap.ic_menu_more)
                .setRightIconVisible(true)
                .setOnViewClickListener {
                    when {
                        it.id == R.id.left_icon -> finish()
                        it.id == R.id.right_icon -> NavigationDialog().show(supportFragmentManager)
                    }
                }
    }

    override fun initEventAndData() {
    }

    override fun getLayout(): Int = R.layout.activity_modify_pay_pwd

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.submitBtn -> modifyPwd()
        }
    }

    override fun initObserver() {
        mViewModel
            .modifyPwdResultLV
            .observe(this) {
                ModifyPWSuccessActivity.start(this)
                finish()
            }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: empty, then format, then
     * mismatch. Only pwd1 goes through checkPwd, but pwd2 must equal it to get past the last
     * check.
     */
    private fun modifyPwd() {
        val pwd1 = findViewById<EditText>(R.id.pwdEt1).text.toString()
        val pwd2 = findViewById<EditText>(R.id.pwdEt2).text.toString()
        if (pwd1.isEmpty()) {
            ToastUtil.shortShow("请输入支付密码")
            return
        }
        if (!checkPwd(pwd1)) {
            ToastUtil.shortShow("密码由6至20位数字和字母组成")
            return
        }
        if (pwd1 != pwd2) {
            ToastUtil.shortShow("两次输入的密码不一致")
            return
        }
        // Sends type 1 with an empty old password, whereas SecurityCenterActivity sends type 2
        // with the old one.
        mViewModel.modifyPwd(1, "", pwd2)
    }
}
