/*
 * Entry point for runtime permissions: init wraps a FragmentActivity in a PermissionCollection for
 * further requests, while isGranted compares one permission's current state with
 * PERMISSION_GRANTED.
 */
package com.garvinex.mvvmlib.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object EasyPermission {
    /**
     * 初始化
     *
     * @param activity Activity
     * @return PermissionCollection
     */
    fun init(activity: FragmentActivity): PermissionCollection {
        // Each call builds a new collection bound to this activity, and nothing is kept between
        // calls.
        return PermissionCollection(activity)
    }

    /**
     * 判断某个权限是否已授予
     *
     * @param permission String 权限描述名
     * @return Boolean 是否已授予
     */
    fun isGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    internal fun customRequestDialog() {

    }

    internal fun alertWindowRequest() {

    }
}
