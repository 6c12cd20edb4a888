/*
 * Feeds MagicIndicator's CommonNavigator one title view per headerStr entry plus a line indicator.
 * Tapping a title sends its index to the listener, and MDConfig.COLOR_IN_ACTIVITY overrides the
 * resource colors when it is set.
 */
package com.garvinex.main.mvvm.main.vm

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat

import com.garvinex.main.R
import com.garvinex.main.widget.ScaleTransitionPagerTitleView
import com.garvinex.mvvmlib.app.MDConfig

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HeaderIndicatorAdapter(
    private val headerStr: MutableList<String>,
    private val onClickListener: MainVM.TitleOnclickListener
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        // The navigator requests titles for indices 0 until this size.
        return headerStr.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
        val indicatorTitleView = ScaleTransitionPagerTitleView(context)
        indicatorTitleView.text = headerStr[index]
        indicatorTitleView.textSize = 18F
        indicatorTitleView.normalColor = Color.BLACK
        // A non-null MDConfig.COLOR_IN_ACTIVITY is used as the color resource for the selected
        // title color, the unselected title color and the line alike.
        indicatorTitleView.selectedColor = ContextCompat.getColor(
            context, MDConfig.COLOR_IN_ACTIVITY ?: R.color.black_bg
        )
        indicatorTitleView.normalColor = ContextCompat.getColor(
            context, MDConfig.COLOR_IN_ACTIVITY ?: R.color.colorGray
        )
        // Each listener captures its own index, so a tap reports that title's position.
        indicatorTitleView.setOnClickListener {
            onClickListener.onTitleClick(index)
        }
        return indicatorTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY keeps the line at the fixed 30dp width regardless of title width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        // dip2px scales dp by screen density, for example 2dp becomes 6px at density 3.0.
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.setColors(
            ContextCompat.getColor(
                context, MDConfig.COLOR_IN_ACTIVITY ?: R.color.colorAccent
            )
        )
        return indicator
    }

}
