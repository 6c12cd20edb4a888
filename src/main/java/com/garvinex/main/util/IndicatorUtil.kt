/*
 * Builds a MagicIndicator CommonNavigator whose tab titles come from headerStr and whose underline
 * is a fixed-size accent-colored line. The adapter reads headerStr on every getCount and
 * getTitleView call, so the caller's list stays in use and its size sets the tab count. Taps only
 * report the tab index through TitleOnclickListener, and switching pages is left to that listener.
 */
package com.garvinex.main.util

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.garvinex.main.R
import com.garvinex.main.widget.ScaleTransitionPagerTitleView
import com.garvinex.mvvmlib.utils.getResourceColor

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

fun initIndicator(
    context: Context,
    headerStr: MutableList<String>,
    onClickListener: TitleOnclickListener
): CommonNavigator {
    val mCommonNavigator = CommonNavigator(context)
    // Adjust mode spreads the titles across the navigator's width instead of letting them scroll.
    mCommonNavigator.adjustMode = true
    mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return headerStr.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            simplePagerTitleView.text = headerStr[index]
            simplePagerTitleView.textSize = 16f
            simplePagerTitleView.normalColor = Color.BLACK
            simplePagerTitleView.selectedColor = getResourceColor(R.color.black_bg)
            // This later normalColor assignment is the one that takes effect.
            simplePagerTitleView.normalColor = getResourceColor(R.color.colorGray)
            simplePagerTitleView.setOnClickListener {
                // index is the adapter position captured for this title view.
                onClickListener.onTitleClick(index)
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // MODE_EXACTLY draws the line at lineWidth, 50dp, instead of matching the title width.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
            indicator.lineWidth = UIUtil.dip2px(context, 50.0).toFloat()
            //设置线圆角
            indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
            //设置线颜色
            indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent))
            return indicator
        }
    }
    return mCommonNavigator
}
