package com.garvinex.mvvmlib.permission

import androidx.fragment.app.FragmentActivity

/**
 * Collects the permissions to request for one activity; obtained from EasyPermission.init.
 */
class PermissionCollection(private val activity: FragmentActivity) {
    /**
     * 设置要请求的权限
     *
     * @param permissions String 权限描述名
     * @return EasyPermissionBuilder 用来发起请求
     */
    fun permissions(vararg permissions: String): EasyPermissionBuilder {
        return EasyPermissionBuilder(activity, LinkedHashSet(permissions.toList()))
    }
}
