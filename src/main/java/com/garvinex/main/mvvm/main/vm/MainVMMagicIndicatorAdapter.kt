/*
 * Builds the tab strip for a MagicIndicator common navigator, with one scaling title per tab and a
 * rounded underline under the selected tab. Title text comes from brandStr by position, while the
 * tab count comes from mTitleList. Each click reports its tab index to the supplied
 * TitleOnclickListener. Colours use MDConfig.TAB_COLOR_IN_ACTIVITY when it is set and fall back to
 * local colour resources when it is null.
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MainVMMagicIndicatorAdapter( private val mTitleList:List<String>, private val brandStr: Array<String>, private val onClickListener: MainVM.TitleOnclickListener) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return mTitleList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
        val simplePagerTitleView: SimplePagerTitleView =
            ScaleTransitionPagerTitleView(context)
        // brandStr must hold at least as many entries as mTitleList, since getCount sizes the tabs
        // from mTitleList; a shorter array throws on the first missing index.
        simplePagerTitleView.text = brandStr[index]
        simplePagerTitleView.textSize = 16f
        simplePagerTitleView.normalColor = Color.BLACK
        simplePagerTitleView.selectedColor=ContextCompat.getColor(context, MDConfig.TAB_COLOR_IN_ACTIVITY?:R.color.black_bg)
        simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.colorGray)
        simplePagerTitleView.setOnClickListener {
            onClickListener.onTitleClick(index)
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator =
            LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth set below instead of stretching it to
        // the title width, so every underline is 30dp by 2dp with 3dp rounded ends.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.setColors(ContextCompat.getColor(context, MDConfig.TAB_COLOR_IN_ACTIVITY?:R.color.colorAccent))
        return indicator
    }
}
