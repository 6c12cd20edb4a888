/*
 * Binds one express row of an order. The title shows only on the first row. The button shows only
 * when there is a tracking number and opens ExpressInfoActivity with that number and the
 * libraryId. The last row gets a bottom-rounded background.
 */
package com.garvinex.main.mvvm.user.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.main.mvvm.user.entity.ExpressBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceDrawable

class OrderExpressItemManager : MultipleViewManager<ExpressBean>() {

    override fun getLayoutResId(layoutCode: Int): Int =R.layout.item_order_express

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExpressBean) {
        holder.setVisible(R.id.expressTitle, data.isFirst)
            .setText(R.id.expressNo, data.expressNo)
            .setVisible(R.id.expressBtn, data.expressNo.isNotEmpty())
            .setOnClickListener(R.id.expressBtn){
                val context =holder.itemView.context
                ExpressInfoActivity.start(context,data.expressNo,"",data.libraryId)
            }

        // Both branches set the background, so a recycled view never keeps the rounded shape of a
        // former last row.
        if(data.isLast){
            holder.itemView.background = getResourceDrawable(R.drawable.shape_white_6dp_bottom_radius)
        }else{
            holder.itemView.setBackgroundColor(getResourceColor(R.color.white))
        }
    }
}
