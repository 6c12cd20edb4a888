/*
 * Settings screen that shows the cache size, clears the cache after a confirmation dialog, logs
 * out and opens About. It also shows a device ID row only when the server allows it. The observer
 * on deviceCodeVisibleLV is attached before getDeviceCodeVisible is called. Each emission either
 * reveals the device row with a copy action or hides it. Clicks are dispatched by view id in
 * clickButtonActivity.
 */
package com.garvinex.main.mvvm.user.activity.setting

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.mvvm.user.vm.SettingVM
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.DataCleanManager
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_normal_setting.*

/**
 * @description 设置
 */
class NormalSettingActivity : BaseViewModelActivity<SettingVM>() {
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("设置")
            .setRightIconVisible(true)
            .setLineVisible(false)
    }

    override fun getLayout(): Int {
        return R.layout.activity_normal_setting
    }

    override fun initEventAndData() {
        // Computed once here and again only after a confirmed clear, so it is not refreshed while
        // the screen stays open.
        dataTv.text = DataCleanManager.getTotalCacheSize(this)
        mViewModel.deviceCodeVisibleLV.observe(this) {
            if (it.isShowDeviceId) {
                showViews(deviceLayout, line)
                deviceTv.text = Utils.getDeviceId()
                // Setting the listener on each visible emission replaces the earlier one, so a tap
                // still yields one copy.
                copyTv.setOnClickListener {
                    // The toast appears only when Utils.copy reports success; a failed copy stays
                    // silent.
                    if (Utils.copy(deviceTv.text.toString())) ToastUtil.shortShow("设备编码已复制到粘贴板")
                }
            } else {
                goneViews(deviceLayout, line)
            }
        }
        mViewModel.getDeviceCodeVisible()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.cleanDataLayout -> {
                ComToastDialog.newInstance("提示", "确定清理本地缓存？")
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(b: Boolean) {
                            // A false response is the cancel choice and leaves the cache
                            // untouched.
                            if (b) {
                                DataCleanManager.clearAllCache(this@NormalSettingActivity)
                                // Recomputed after clearing so the label shows what remains, not
                                // the old total.
                                dataTv.text = DataCleanManager.getTotalCacheSize(this@NormalSettingActivity)
                            }
                        }
                    }).show(supportFragmentManager)

            }

            R.id.tv_login_out -> {
                // Login state is cleared before the mobile-input screen starts, and finish removes
                // settings from the back stack.
                MDConfig.loginOut()
                startActivity(InputMobileActivity::class.java)
                finish()
            }
            R.id.aboutTv -> {
                startActivity(AboutActivity::class.java)
            }

        }
    }

    override fun getModelClass(): Class<SettingVM> {
        return SettingVM::class.java
    }


}
