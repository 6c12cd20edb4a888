/*
 * Converts dp and sp to pixels, reads the screen size and moves views down below the status bar;
 * each extension form hands off to its plain function.
 */
package com.garvinex.mvvmlib.utils

import android.content.Context
import android.content.res.Resources
import android.view.View

/**
 * 屏幕尺寸与单位换算
 */

/**
 * dp换算px，按系统屏幕密度四舍五入
 */
fun dp2px(dpValue: Float): Int {
    val scale = Resources.getSystem().displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
    // plus 0.5 gives 28 px. The density comes from the system resources, so no Context is needed.
    return (dpValue * scale + 0.5f).toInt()
}

fun dp2px(dpValue: Int): Int {
    return dp2px(dpValue.toFloat())
}

/**
 * The JVM name keeps this extension apart from dp2px(Float), which would otherwise compile to the
 * same static signature.
 */
@JvmName("floatDp2px")
fun Float.dp2px(): Int {
    return dp2px(this)
}

/**
 * sp换算px，跟随系统字体缩放
 */
fun sp2px(context: Context, spValue: Float): Int {
    val fontScale = context.resources.displayMetrics.scaledDensity
    return (spValue * fontScale + 0.5f).toInt()
}

/**
 * 屏幕宽度(px)
 */
fun getScreenWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
}

@JvmName("contextScreenWidth")
fun Context.getScreenWidth(): Int {
    return getScreenWidth(this)
}

/**
 * 屏幕高度(px)
 */
fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

/**
 * 沉浸式状态栏下给view让出状态栏的高度：顶部padding加上状态栏高度，固定高度的view同时增高
 */
fun setPaddingSmart(context: Context, view: View) {
    val statusBarHeight = getStatusBarHeight(context)
    val lp = view.layoutParams
    // MATCH_PARENT and WRAP_CONTENT are negative, so only fixed heights grow; wrapping views grow
    // through the added padding.
    if (lp != null && lp.height > 0) {
        lp.height += statusBarHeight
    }
    view.setPadding(
        view.paddingLeft, view.paddingTop + statusBarHeight,
        view.paddingRight, view.paddingBottom
    )
}

@JvmName("contextSetPaddingSmart")
fun Context.setPaddingSmart(view: View) {
    setPaddingSmart(this, view)
}

private fun getStatusBarHeight(context: Context): Int {
    val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
}
