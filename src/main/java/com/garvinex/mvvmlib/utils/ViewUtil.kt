/*
 * Top-level helpers for views: changing visibility or enabled state on several views at once, and
 * reading string, color and drawable resources through MDApplication.appContext. They also test
 * whether a touch lies outside an EditText, hide or show the soft keyboard, and start an Activity
 * with an optional Bundle of extras. goneViews and showViews skip null views. enabledViews and
 * invisibleViews accept only non-null views.
 */
package com.garvinex.mvvmlib.utils

import android.app.Activity
import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.garvinex.mvvmlib.app.MDApplication

/**
 * View 工具类
 */

/**
 *隐藏
 *  传入参数为空,过滤
 *
 * @param views
 */
fun goneViews(vararg views: View?) {
    for (view in views) {
        if (view == null)continue
        view.visibility = View.GONE
    }
}

/**
 * 显示
 *
 * @param views
 */
fun showViews(vararg views: View?) {
    for (view in views) {
        if(view == null)continue
        view.visibility = View.VISIBLE
    }
}

/** The same for the callers that hide or show one view as its receiver. */
fun View.goneViews() = goneViews(this)

fun View.showViews() = showViews(this)

/**
 * 设置是否可用
 *
 * @param enable 是否可用
 * @param views
 */
fun enabledViews(enable: Boolean, vararg views: View) {
    for (view in views) {
        view.isEnabled = enable
    }
}

/**
 * 设置为不可见
 *
 * @param views
 */
fun invisibleViews(vararg views: View) {
    for (view in views) {

        view.visibility = View.INVISIBLE
    }
}

/**
 * 获取String资源
 *
 * @param id
 * @return
 */
fun getResourceString(@StringRes id: Int): String {
    return MDApplication.appContext.getString(id)
}

/**
 * 获取资源颜色
 *
 * @param resId
 * @return
 */
fun getResourceColor(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(MDApplication.appContext, resId)
}

/**
 * 获取Drawable资源
 *
 * @param drawableId 引用资源
 * @return Drawable
 */
fun getResourceDrawable(@DrawableRes drawableId: Int): Drawable {
    // The !! turns a null result from ContextCompat.getDrawable into a NullPointerException, so
    // callers always get a non-null Drawable or an exception.
    return ContextCompat.getDrawable(MDApplication.appContext, drawableId)!!
}

/**
 * 点击EditText以外的区域应该隐藏软键盘.
 * @param v
 * @param ev
 * @return
 */
fun isShouldHideKeyBoard(v: View?, ev: MotionEvent): Boolean {
    // A null view or one that is not an EditText returns true, meaning hide.
    if (v != null && v is EditText) {
        val leftTop = intArrayOf(0, 0)
        //获取输入框当前的location位置
        v.getLocationInWindow(leftTop)
        val left = leftTop[0]
        val top = leftTop[1]
        val bottom = top + v.getHeight()
        val right = left + v.getWidth()
        // Bounds are exclusive, so a touch exactly on an edge counts as outside. Example: an
        // EditText at window x 100 with width 200 spans 100 to 300; ev.x 150 gives false, and ev.x
        // 300 gives true. ev must carry window coordinates to match getLocationInWindow.
        return !(ev.x > left && ev.x < right
                && ev.y > top && ev.y < bottom)
    }
    return true
}

/**
 * 隐藏软键盘
 *
 * @param token
 * @param activity
 */
fun hideSoftInput(token: IBinder?, activity: Activity) {
    // With a null token there is no window to hide the keyboard from, so nothing happens.
    if (token != null) {
        val im = activity.getSystemService(
            INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
        im.hideSoftInputFromWindow(
            token,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
}

/**
 * 显示键盘
 *
 * @param view
 * @param activity
 */
fun showSoftInput(view: View?, activity: Activity) {
    if (view != null) {
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE)
                as InputMethodManager
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}


/**
 * 带数据Activity跳转
 *
 * @param context
 * @param clazz
 */
inline fun <T, reified R : Activity> startActivity(context: Context, clazz: Class<R>, vararg parameters: Pair<String, T>) {
    val intent = Intent(context, clazz)
    // With no parameters the Intent gets no extras at all, rather than an empty Bundle.
    if (parameters.isNotEmpty()) {
        val bundle = Bundle()
        for (p in parameters) {
            val value = p.second
            // Values of any other type are never put in the Bundle. Example: "id" to 5 and "name"
            // to "x" store an Int and a String, while a Double value is left out.
            when(value){
                is Int -> bundle.putInt(p.first, value)
                is Long -> bundle.putLong(p.first, value)
                is String -> bundle.putString(p.first, value)
                is Boolean -> bundle.putBoolean(p.first, value)
                is Float -> bundle.putFloat(p.first, value)
            }
        }
        intent.putExtras(bundle)
    }
    context.startActivity(intent)
}

/**
 * 不带数据Activity的跳转
 *
 * @param context
 * @param clazz
 */
inline fun <reified R : Activity> startActivity(
    context: Context,
    clazz: Class<R>
) {
    val intent = Intent(context, clazz)
    context.startActivity(intent)
}
