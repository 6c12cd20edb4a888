/*
 * Logs in directly with a typed user id. On btn_submit an empty field shows a message; otherwise
 * the text goes to the view model's userIdLogin. The observer set in initObserver opens
 * MainActivity when userIdLoginEntity emits. It then finishes this screen so that Back does not
 * return to it.
 */
package com.garvinex.main.mvvm.user.activity.setting

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.user.vm.SimulateLoginVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_simulate_login.*

/**
 * 功能描述: 模拟登录页面
 */
class SimulateLoginActivity : BaseViewModelActivity<SimulateLoginVM>() {

    override fun getModelClass(): Class<SimulateLoginVM> {
        return SimulateLoginVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("模拟登录")
    }

    override fun getLayout(): Int {
        return R.layout.activity_simulate_login
    }

    override fun initEventAndData() {
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_submit -> {
                // isEmpty rejects only zero-length input, so spaces alone are still sent.
                if (et_user_id.text.isEmpty()) {
                    showMsg("请输入用户id登录")
                    return
                }
                mViewModel.userIdLogin(et_user_id.text.toString())
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // The emitted entity is not inspected; any emission counts as a successful login and moves
        // on to the main screen.
        mViewModel.userIdLoginEntity.observe(this) {
            startActivity(MainActivity::class.java)
            finish()
        }
    }

}
