/*
 * Builds view backgrounds and Glide request options in code, and converts between dp and px.
 * Corner radii for drawables and rounded images are given in dp and converted with dp2px, which
 * reads the system display density rather than a Context. getBannerField reaches into a Banner
 * through reflection, inside a runnable posted to that Banner, to restyle its number indicator.
 */
package com.garvinex.main.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melvitra.video.banner.Banner
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.getResourceColor

//代码生成圆角背景drawable
fun getCornerDrawable(radius: Float, color: Int): Drawable {
    return getCornerDrawable(radius, radius, radius, radius, color)
}

fun getCornerDrawable(leftTop: Float, rightTop: Float, leftBottom: Float, rightBottom: Float, color: Int): Drawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    // color is a color resource id, resolved through getResourceColor.
    drawable.setColor(getResourceColor(color))
    // GradientDrawable expects x/y pairs clockwise from top-left, so rightBottom is placed before
    // leftBottom even though the parameters list them the other way.
    drawable.cornerRadii = floatArrayOf(
            dp2px(leftTop).toFloat(), dp2px(leftTop).toFloat(),
            dp2px(rightTop).toFloat(), dp2px(rightTop).toFloat(),
            dp2px(rightBottom).toFloat(), dp2px(rightBottom).toFloat(),
            dp2px(leftBottom).toFloat(), dp2px(leftBottom).toFloat())
    return drawable
}


//设置按钮默认drawable和选中drawable
fun getSelectorDrawable(normalDrawable: Drawable, selectedDrawable: Drawable): Drawable {
    val drawable = StateListDrawable()
    // StateListDrawable uses the first matching entry, so the selected state must stay ahead of
    // the normal state.
    drawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
    drawable.addState(intArrayOf(-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed), normalDrawable)
    return drawable
}

//dp换算
fun dp2px(dpValue: Float): Int {
    val scale = Resources.getSystem().displayMetrics.density
    // Adds 0.5 to round to the nearest pixel: 10dp at density 2.75 is 27.5, giving 28px.
    return (dpValue * scale + 0.5f).toInt()
}

fun px2dp(pxValue: Int): Float {
    val density = Resources.getSystem().displayMetrics.density
    // There is no rounding here, so px2dp(dp2px(x)) can differ from x by a fraction: 28px at 2.75
    // is about 10.18dp.
    return pxValue / density
}

//居中裁剪加圆角，加载失败显示占位图
fun getRequestOptions(corner: Float): RequestOptions {
    // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap.
    return RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(dp2px(corner)))).error(R.mipmap.placeholder_img_square_small)
}

fun getCornerOptions(corner: Float): RequestOptions {
    return RequestOptions.bitmapTransform(RoundedCorners(dp2px(corner)))
}

//设置recyclerview的divide
fun setDivideDecoration(recycler: RecyclerView, context: Context) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.item_divider)!!)
    recycler.addItemDecoration(divider)
}

//通过反射修改banner数字指示器的样式
fun Banner.getBannerField() {
    val banner = this
    banner.post {
        try {
            val field = banner.javaClass.getDeclaredField("numIndicator")
            field.isAccessible = true
            val obj = field.get(banner)
            if (obj != null) {
                val textView = obj as TextView
                val params = textView.layoutParams
                // Height shrinks to two thirds and width becomes twice the new height: a height of
                // 30px gives 20 high by 40 wide.
                params.height = params.height * 2 / 3
                params.width = params.height * 2
                textView.layoutParams = params
                textView.setBackgroundResource(R.drawable.bg_back)
                textView.setTextColor(Color.parseColor("#FF666666"))
            }
        } catch (e: Exception) {
        }
    }
}
