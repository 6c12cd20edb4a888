/*
 * Binds a separator row: a line view sized and colored from the entity, plus a white block view
 * shown only when the entity asks for one. Heights and margins all pass through dp2px.
 */
package com.garvinex.main.mvvm.tools.brick

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class DivideLineItemManager : MultipleViewManager<DivideLine>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_divide_line
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: DivideLine) {
        val divideLine = holder.getView<View>(R.id.divideLine)
        // New params on each bind mean a recycled row keeps no height or margins from its earlier
        // item.
        val divideLineParams = LinearLayout.LayoutParams(MATCH_PARENT, data.height.dp2px())
        divideLineParams.leftMargin = data.leftMargin.dp2px()
        divideLineParams.rightMargin = data.rightMargin.dp2px()
        divideLine.layoutParams = divideLineParams
        // setBackgroundColor takes a color int, not a resource id, so bgColor must already be a
        // resolved color.
        divideLine.setBackgroundColor(data.bgColor)
        // The white block is resized for positive heights and hidden otherwise.
        val whiteBg = holder.getView<View>(R.id.whiteBg)
        if (data.whiteBgHeight > 0) {
            val whiteBgParams = LinearLayout.LayoutParams(MATCH_PARENT, data.whiteBgHeight.dp2px())
            whiteBg.layoutParams = whiteBgParams
            whiteBg.visibility = View.VISIBLE
        } else {
            whiteBg.visibility = View.GONE
        }

    }
}
