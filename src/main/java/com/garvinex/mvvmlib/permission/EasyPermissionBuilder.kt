package com.garvinex.mvvmlib.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Requests a set of runtime permissions for one activity through a headless fragment and reports
 * the outcome through the request callback.
 */
class EasyPermissionBuilder(
    private val activity: FragmentActivity,
    private val permissions: Set<String>
) {
    private var callback: ((allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit)? =
        null
    private val grantedPermissions = LinkedHashSet<String>()
    private val deniedPermissions = LinkedHashSet<String>()

    /**
     * 发起权限请求
     * Permissions already held are not asked for again; when all are held the callback runs at once.
     *
     * @param callback 是否全部授予, 已授予的权限, 被拒绝的权限
     */
    fun request(callback: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit) {
        this.callback = callback
        requestPermissions(permissions)
    }

    /**
     * 显示处理权限的弹窗
     *
     * @param showReasonOrGoSettings true 时确认按钮再次请求权限, false 时确认按钮打开应用设置页
     * @param permissions 要处理的权限
     * @param message 弹窗内容
     * @param positiveText 确认按钮文字
     * @param negativeText 取消按钮文字, 为 null 时没有取消按钮; 取消时按当前结果回调
     */
    internal fun showHandlePermissionDialog(
        showReasonOrGoSettings: Boolean,
        permissions: List<String>,
        message: String,
        positiveText: String,
        negativeText: String?
    ) {
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _, _ ->
                if (showReasonOrGoSettings) requestPermissions(permissions) else openAppSettings(permissions)
            }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { _, _ -> finish() }
        }
        builder.show()
    }

    private fun requestPermissions(toRequest: Collection<String>) {
        val notGranted = toRequest.filter { !EasyPermission.isGranted(activity, it) }
        toRequest.filter { it !in notGranted }.forEach { markGranted(it) }
        if (notGranted.isEmpty()) {
            finish()
            return
        }
        permissionFragment().requestNow(notGranted.toTypedArray()) { result ->
            // An interrupted request returns no entries, so the current state is read instead.
            notGranted.forEach {
                if (result[it] ?: EasyPermission.isGranted(activity, it)) markGranted(it) else markDenied(it)
            }
            finish()
        }
    }

    private fun openAppSettings(toCheck: List<String>) {
        permissionFragment().openAppSettings {
            toCheck.forEach {
                if (EasyPermission.isGranted(activity, it)) markGranted(it) else markDenied(it)
            }
            finish()
        }
    }

    private fun markGranted(permission: String) {
        deniedPermissions.remove(permission)
        grantedPermissions.add(permission)
    }

    private fun markDenied(permission: String) {
        grantedPermissions.remove(permission)
        deniedPermissions.add(permission)
    }

    private fun finish() {
        callback?.invoke(deniedPermissions.isEmpty(), grantedPermissions.toList(), deniedPermissions.toList())
    }

    /**
     * One fragment per activity, added on first use and kept for later requests.
     */
    private fun permissionFragment(): EasyPermissionFragment {
        val fragmentManager = activity.supportFragmentManager
        val existing = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (existing is EasyPermissionFragment) return existing
        val fragment = EasyPermissionFragment()
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss()
        return fragment
    }

    private companion object {
        const val FRAGMENT_TAG = "EasyPermissionFragment"
    }
}

/**
 * Headless fragment that owns the result launchers of EasyPermissionBuilder. The callbacks live
 * only in memory, so a result that arrives after the fragment was recreated is dropped.
 */
class EasyPermissionFragment : Fragment() {
    private var permissionCallback: ((Map<String, Boolean>) -> Unit)? = null
    private var settingsCallback: (() -> Unit)? = null

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val callback = permissionCallback
            permissionCallback = null
            callback?.invoke(result)
        }

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val callback = settingsCallback
            settingsCallback = null
            callback?.invoke()
        }

    internal fun requestNow(permissions: Array<String>, callback: (Map<String, Boolean>) -> Unit) {
        permissionCallback = callback
        permissionLauncher.launch(permissions)
    }

    internal fun openAppSettings(callback: () -> Unit) {
        settingsCallback = callback
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", requireContext().packageName, null)
        )
        settingsLauncher.launch(intent)
    }
}
