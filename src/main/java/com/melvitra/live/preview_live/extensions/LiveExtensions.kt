package com.melvitra.live.preview_live.extensions

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.melvitra.live.preview_live.bean.GiftAnimProcessBean
import com.melvitra.live.preview_live.util.GiftDataFetcher
import com.garvinex.mvvmlib.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import java.util.Calendar

/** Hours (not folded into days), minutes and seconds of a remaining time. */
data class LeftTimeValue(val hour: Int, val minute: Int, val second: Int)

/** Parts of a point in time; month is zero-based as in [Calendar]. */
data class TimeValue(val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int)

fun getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(MDApplication.appContext, id)

fun getCompatDrawable(@DrawableRes id: Int): Drawable = ContextCompat.getDrawable(MDApplication.appContext, id)!!

fun getCompatString(@StringRes id: Int): String = MDApplication.appContext.getString(id)

fun String.formatHtmlStr(): Spanned = Html.fromHtml(this)

@JvmName("formatNullableHtmlStr")
fun formatHtmlStr(str: String?): Spanned = Html.fromHtml(str ?: "")

/** A solid background with an elevation shadow of the given colour. */
fun View.addCustomShadow(backgroundColor: Int, shadowColor: Int, elevation: Int) {
    background = ColorDrawable(backgroundColor)
    this.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, elevation.toFloat(), resources.displayMetrics)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        outlineAmbientShadowColor = shadowColor
        outlineSpotShadowColor = shadowColor
    }
}

fun adjustAllViewTextSize(sizeSp: Float, root: ViewGroup) {
    for (i in 0 until root.childCount) {
        when (val child = root.getChildAt(i)) {
            is TextView -> child.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            is ViewGroup -> adjustAllViewTextSize(sizeSp, child)
        }
    }
}

fun adjustViewDimension(view: View, width: Int, height: Int) {
    val params = view.layoutParams
    params.width = width
    params.height = height
    view.layoutParams = params
}

fun clearViewsBg(vararg views: View) {
    views.forEach { it.background = null }
}

/** The local animation of a gift, looked up by the file name of its url. */
fun getFullGiftList(giftUrl: String): GiftAnimProcessBean {
    val bean = GiftDataFetcher.getData(giftUrl.substringAfterLast('/'))
    return GiftAnimProcessBean(1, bean?.videoPath, null)
}

fun getLeftMillionValue(lefts: Long): LeftTimeValue {
    val seconds = lefts.coerceAtLeast(0) / 1000
    return LeftTimeValue((seconds / 3600).toInt(), (seconds % 3600 / 60).toInt(), (seconds % 60).toInt())
}

fun Long.getValueFromYMDHmTime(): TimeValue {
    val calendar = Calendar.getInstance().also { it.timeInMillis = this }
    return TimeValue(
        calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH],
        calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]
    )
}

fun Animation.setAnimationListener(block: ImlAnimationListener.() -> Unit) {
    setAnimationListener(ImlAnimationListener().apply(block))
}

@Suppress("UNCHECKED_CAST")
fun MultipleViewAdapter.setDataNotNull(list: List<*>?) {
    if (list != null) setAllData(list as List<Any>)
}

/**
 * Asks with the left (cancel) and right (confirm) buttons; [onClick] gets the id of the button
 * pressed, [onCancel] runs after a press on the left one.
 */
fun FragmentActivity.showToastDialog(
    title: String, content: String, cancel: String, confirm: String,
    onClick: (Int) -> Unit = {}, onCancel: () -> Unit = {}
) {
    ComToastDialog.newInstance(title, content, cancel, confirm)
        .setOnResponseListener { isCancel ->
            onClick(if (isCancel) R.id.btn_cancel else R.id.btn_confirm)
            if (isCancel) onCancel()
        }
        .show(supportFragmentManager)
}

@JvmName("showToastDialogOf")
fun showToastDialog(
    activity: FragmentActivity, title: String, content: String, cancel: String, confirm: String,
    onClick: (Int) -> Unit = {}, onCancel: () -> Unit = {}
) = activity.showToastDialog(title, content, cancel, confirm, onClick, onCancel)
