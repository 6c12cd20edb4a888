/*
 * Shows the installed version name and offers three actions: an update check, the user agreement
 * web page and the account-destroy dialog. The update check first makes sure
 * WRITE_EXTERNAL_STORAGE is held through EasyPermissions, asking for it if needed. Once it is
 * held, it calls the view model's getUpdateInfo. The observer on updateInfoLV compares version
 * codes and either shows UpdateAppDialog or a toast. One lazily built AppDownloadManager is passed
 * to that dialog and follows the activity's onResume and onPause.
 */
package com.garvinex.main.mvvm.user.activity.setting

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.UpdateAppDialog
import com.garvinex.main.mvvm.user.vm.SettingVM
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.AppDownloadManager
import com.garvinex.mvvmlib.utils.SystemUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_about.*
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * @description 关于
 */
class AboutActivity : BaseViewModelActivity<SettingVM>(), EasyPermissions.PermissionCallbacks {

    override fun getModelClass(): Class<SettingVM> {
        return SettingVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("关于").setRightIconVisible(true)
    }

    override fun getLayout(): Int {
        return R.layout.activity_about
    }

    override fun initEventAndData() {
        versionTv.text = "v" + SystemUtil.getVersionName(this)

        mViewModel.updateInfoLV.observe(this, androidx.lifecycle.Observer { entity ->
            if (SystemUtil.getVersionCode(this) < entity.version) {
                // The dialog gets the same downloadManager instance that onResume and onPause
                // drive, so a download started there is resumed and paused with this screen.
                UpdateAppDialog().setData(entity, downloadManager).show(supportFragmentManager)
            } else {
                ToastUtil.shortShow("当前已是最新版本")
            }
        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.updateTv -> {
                checkPermissionUpdate()
            }

            R.id.tvProtocol -> {
                ApplyStoreWebActivity.start(
                    ParameterEntity(
                        mContext,
                        h5Id = H5.USER_AGREEMENT.id,
                        showTitle = false
                    )
                )
            }

            R.id.destroyAccount -> {
                DestroyAccountDialog().show(supportFragmentManager)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // After "never ask again", a new request can no longer show the system prompt, so the user
        // is sent to the app settings screen; any other denial only shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this@AboutActivity,
                perms
            )
        ) AppSettingsDialog.Builder(this@AboutActivity).setTitle("打开设置修改应用程序权限").build().show()
        else ToastUtil.shortShow("未获得存储权限,无法更新")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // requestCode is not checked, so any grant that reaches this callback restarts the update
        // check.
        checkPermissionUpdate()
    }

    //下载Manager
    private val downloadManager by lazy {
        AppDownloadManager(this)
    }

    override fun onResume() {
        super.onResume()
        downloadManager.resume()
    }

    /**
     * 检测权限去更新
     */
    private fun checkPermissionUpdate() {
        //检测是否有权限 android.permission.WRITE_EXTERNAL_STORAGE
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Whatever this request returns reaches the updateInfoLV observer registered in
            // initEventAndData, not this method.
            mViewModel.getUpdateInfo()
        } else {
            // The result comes back through onPermissionsGranted or onPermissionsDenied; a grant
            // calls this method again.
            EasyPermissions.requestPermissions(
                this@AboutActivity,
                "应用程序需要访问权限,您需要在下个弹窗中允许我们",
                1000,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onPause() {
        super.onPause()
        downloadManager.onPause()
    }
}
