package com.garvinex.mvvmlib.permission

/**
 * Handed to callers to explain permissions; every dialog goes through the shared builder.
 */
class ExplainReasonScope(private val permissionBuilder: EasyPermissionBuilder) {
    /**
     * 显示解释权限原因请求弹窗
     *
     * @param permissions List<String> 权限组描述名
     * @param message String 显示告诉用户为什么需要这些权限的信息
     * @param positiveText String 显示告诉用户为什么需要这些权限的底下按钮文字
     * @param negativeText String? 显示告诉用户为什么需要这些权限的取消按钮文字
     */
    fun showRequestReasonDialog(
        permissions: List<String>,
        message: String = "应用程序需要访问权限,您需要在下个弹窗中允许我们",
        positiveText: String = "去开启",
        negativeText: String? = null
    ) {
        // The leading true marks this dialog as a request-reason dialog; a null negativeText
        // passes through unchanged.
        permissionBuilder.showHandlePermissionDialog(
            true,
            permissions,
            message,
            positiveText,
            negativeText
        )
    }
}
