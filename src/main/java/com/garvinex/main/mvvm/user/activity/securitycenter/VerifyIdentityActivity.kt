/*
 * Lets a user confirm identity with an ID card number and a phone number before opening
 * ModifyPayPwdActivity. On start it subscribes to two view-model values and then calls
 * getPwdStatus. A false parentState shows a blocking dialog that closes the screen. A true
 * verifyResult opens the password screen and finishes this one, and the submit button sends the
 * entered fields to verifyCodeOrID.
 */
package com.garvinex.main.mvvm.user.activity.securitycenter

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.VerifyMobileVM
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_verify_identity.*

/*
 *
 * 安全中心 验证身份
 *
 */
class VerifyIdentityActivity : BaseViewModelActivity<VerifyMobileVM>() {
    override fun getModelClass(): Class<VerifyMobileVM> {
        return VerifyMobileVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("安全中心")
    }

    override fun initEventAndData() {
        mViewModel.pwdStatusLV.observe(this, Observer {
            if (!it.parentState)
                showInterceptDialog()
        })
        mViewModel.verifyResult.observe(this, Observer {
            // Values that are not Boolean are ignored, and false leaves the user on this screen to
            // try again.
            if (it !is Boolean) return@Observer
            if (it) {
                startActivity(ModifyPayPwdActivity::class.java)
                finish()
            }
        })
        mViewModel.getPwdStatus()
    }

    // The dialog hides its cancel and close buttons and is set not cancelable, so its response
    // callback is the exit; that callback finishes the activity whatever Boolean it receives.
    private fun showInterceptDialog() {
        ComToastDialog.newInstance("提示", "暂未查询到您的审单服务商，请联系星河助手")
            .hideCancel(true)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    finish()
                }
            })
            .setCanCancel(false)
            .hideClose(true)
            .show(supportFragmentManager)
    }

    override fun getLayout(): Int {
        return R.layout.activity_verify_identity
    }

    override fun clickButtonActivity(view: View) {
        super.clickButtonActivity(view)
        if (view.id == R.id.submitBtn) {
            // The fields are checked in order, so only the first empty one is reported and no
            // request is sent.
            if (TextUtils.isEmpty(idEt.text.toString())) {
                ToastUtil.shortShow("请输入身份证号")
                return
            }
            if (TextUtils.isEmpty(phoneEt.text.toString())) {
                ToastUtil.shortShow("请输入服务商手机号")
                return
            }
            var map = LinkedHashMap<String, Any>()
            map["type"] = 2
            map["idCard"] = idEt.text.toString()
            map["upPhone"] = phoneEt.text.toString()
            mViewModel.verifyCodeOrID(map)
        }
    }

}
