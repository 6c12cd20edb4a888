/*
 * Builds the first-order gift message: a brand-dependent sentence followed by a coloured gift
 * phrase, set together as one spanned text.
 */
package com.garvinex.main.mvvm.order.brick

import android.text.SpannableStringBuilder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.FirstOrderPrize
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor

class FirstOrderPrizeItemManager : MultipleViewManager<FirstOrderPrize>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_first_order_prize
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: FirstOrderPrize
    ) {
        val sb = SpannableStringBuilder()
        // Only a brandId whose string form equals Brand.MW.key gets the health-category sentence;
        // every other brand, including unknown ones, gets the cosmetics sentence.
        if (data.brandId.toString() == Brand.MW.key) {
            sb.append("您首次采购大健康类（蔓薇品牌）商品订单，获赠")
        } else {
            sb.append("您首次采购美妆类（梵洁诗品牌、香蜜品牌）商品订单，获赠")
        }

        // The span built by SpanUtils keeps its colour inside the builder, so only "1个新人礼包" is
        // tinted color_FF98A0.
        sb.append(
            SpanUtils()
                .append("1个新人礼包")
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .create()
        )

        holder.setText(R.id.firstOrderPrizeTv, sb)
    }

}
