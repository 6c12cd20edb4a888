/*
 * Binds a row whose only action is the look_detail view. Tapping it calls shareMiniProgram with
 * the entry's linkUrl, and the listener is set again on each bind so a recycled row uses the link
 * of its current data.
 */
package com.garvinex.main.mvvm.integral.brick

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.entity.IntegralOrderLookCoupon
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class IntegralOrderLookCouponItemManager : MultipleViewManager<IntegralOrderLookCoupon>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_integral_order_lookcoupon
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: IntegralOrderLookCoupon) {
        holder.getView<View>(R.id.look_detail).setOnClickListener {
            shareMiniProgram(data.linkUrl)
        }
    }

}
