/*
 * Changes the password using the old one. A submitBtn tap validates the old, new and repeated
 * fields, then calls modifyPwd on the view model. The observer opens ModifyPWSuccessActivity and
 * finishes once modifyPwdResultLV emits. Tapping contentTv instead leads to
 * VerifyIdentityActivity, for users who cannot recall the old password.
 */
package com.garvinex.main.mvvm.user.activity.securitycenter

import android.text.TextUtils
import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.VerifyMobileVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.checkPwd
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.security_center_activity.*

/**
 * 安全中心
 */
class SecurityCenterActivity : BaseViewModelActivity<VerifyMobileVM>() {
    override fun getModelClass(): Class<VerifyMobileVM> = VerifyMobileVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("安全中心")
    }

    override fun initEventAndData() {
        // The underlined, coloured part only looks like a link. The tap itself is handled by the
        // contentTv case in clickButtonActivity.
        contentTv.text = SpanUtils()
                .append("如果你不记得旧密码，请")
                .append("点击这里").setUnderline()
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .create()
    }

    override fun getLayout(): Int = R.layout.security_center_activity

    override fun initObserver() {
        mViewModel
            .modifyPwdResultLV
            .observe(this) {
                ModifyPWSuccessActivity.start(this)
                finish()
            }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.submitBtn -> { //修改密码
                // The checks stop at the first failure with a toast. The old password is only
                // checked for being empty, and only the new one must also pass checkPwd.
                if (TextUtils.isEmpty(oldPwdEt.text.toString())) {
                    ToastUtil.shortShow("请输入旧密码")
                    return
                }
                if (TextUtils.isEmpty(newPwdEt.text.toString())) {
                    ToastUtil.shortShow("请输入新密码")
                    return
                }
                if (!checkPwd(newPwdEt.text.toString())) {
                    ToastUtil.shortShow("密码由6至20位数字和字母组成")
                    return
                }
                if (TextUtils.isEmpty(repeatPwdEt.text.toString())) {
                    ToastUtil.shortShow("请再次输入新密码")
                    return
                }
                // An empty repeat was already caught above, so this catches two non-empty values
                // that differ.
                if (newPwdEt.text.toString() != repeatPwdEt.text.toString()) {
                    ToastUtil.shortShow("两次输入密码不一致")
                    return
                }
                // Sends type 2 together with the old password, unlike the type 1 call in
                // ModifyPayPwdActivity.
                mViewModel.modifyPwd(2, oldPwdEt.text.toString(), newPwdEt.text.toString())
            }
            R.id.contentTv -> { //验证身份修改密码
                startActivity(VerifyIdentityActivity::class.java)
                // Finishing here means pressing back in VerifyIdentityActivity does not return to
                // this screen.
                finish()
            }
        }
    }
}
