/*
 * Reuses the benefits-row binding for group-buy orders. It then hides the benefit text and turns
 * the describe view into a white tag on a group-bought background.
 */
package com.melvitra.live.preview_live.viewmanager

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.extensions.getCompatDrawable
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder

class LiveItemGoodsSingleGroupViewManager(context: Context): LiveItemBenefitsViewManager(context) {
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, itemBean: LiveOrderBean) {
        // The parent bind runs first, so the describe text and padding it sets are overwritten
        // below.
        super.onBindViewHolder(holder, position, itemBean)
        holder.setVisible(R.id.mLiveOrderBenefitText, false)
        holder.getView<TextView>(R.id.mLiveOrderDesc).apply {
            setTextColor(Color.WHITE)
            // Type 5 gets the first label, and every other type gets the second.
            text = if (itemBean.type == 5) "好物爆团" else "惊喜乐购"
            background = getCompatDrawable(R.drawable.bg_live_item_group_bought)
        }
        // The vertical padding shrinks to 1dp, replacing the 4dp the parent set.
        changeDescribePadding(holder.getView(R.id.mLiveOrderDesc), 6, 1, 6, 1)
    }
}
