/*
 * Confirms account deletion. Tapping the destroy view reads the stored "phone" value from SPUtils,
 * with an empty string as the default, and passes it to the view model's destroyAccount. When
 * destroyResult emits, the dialog closes and the login state is cleared. The mobile-input screen
 * is then started and the host activity finished.
 */
package com.garvinex.main.mvvm.user.activity.setting

import android.content.Intent
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.mvvm.user.vm.SettingVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.SPUtils

class DestroyAccountDialog : BaseViewModelDialog<SettingVM>() {
    companion object {

    }

    override fun getModelClass(): Class<SettingVM> {
        return SettingVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_destroy_account
    }

    override fun initEventAndData() {
        mViewModel.destroyResult.observe(this) {
            // The allowing-state-loss variant avoids an exception if the result arrives after the
            // host has saved its state.
            dismissAllowingStateLoss()
            MDConfig.loginOut()
            mContext.startActivity(Intent(mContext, InputMobileActivity::class.java))
            mContext.finish()
        }
        view!!.findViewById<TextView>(R.id.destroy).setOnClickListener {
            val mobile = SPUtils.get(MDApplication.appContext, "phone", "") as String
            mViewModel.destroyAccount(mobile)
        }
    }
}
