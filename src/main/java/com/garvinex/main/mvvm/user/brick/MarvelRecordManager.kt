/*
 * Binds one MarvelRecord into the item_marvel_record row. It shows the state, creation time, goods
 * list, order number, pickup type, remark and a signed count colored by its sign. The view-order
 * button picks a detail screen from tableName and pickUpType, and always passes tableid as a
 * string. The remark and the button are each shown or hidden based on their own data.
 */
package com.garvinex.main.mvvm.user.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.PreferentialOrderDetailActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.PickupOrderDetailActivity
import com.garvinex.main.mvvm.user.entity.MarvelRecord
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.notNullStr

//漫事管记录manager
class MarvelRecordManager : MultipleViewManager<MarvelRecord>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_marvel_record
    }
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: MarvelRecord) {
        holder.setText(R.id.tvStateName, data.stateName.notNullStr())
            .setText(R.id.tvOrderTime, data.createTime)
            .setText(R.id.tvRecordGoods, data.goodsStr.replace(";", ";\n"))
            .setText(R.id.tvOrderNum, "订单号：${data.orderNum}")
            .setText(R.id.tvPickupType, "${data.other.pickupType.notNullStr()}(支)：")
            .setText(R.id.tv_orderRemarks, data.other.remark.notNullStr())
            .setText(R.id.tvPickupCount, data.other.symbol + data.orderCount)
            .setOnClickListener(R.id.viewOrder) {
                // The checks run in order, so a matching tableName opens the preferential order
                // detail whatever the pickUpType is. Otherwise, pickUpType 2 opens the order
                // detail, and 3 or 4 opens the pickup order detail. Any other value makes the
                // click do nothing.
                when {
                    data.tableName == "ry_activity_agent_preferentialzone_order" -> {
                        PreferentialOrderDetailActivity.start(
                            holder.itemView.context,
                            data.tableid.toString()
                        )
                    }
                    data.pickUpType == 2 -> {
                        OrderDetailActivity.start(holder.itemView.context, data.tableid.toString())
                    }
                    data.pickUpType == 3 || data.pickUpType == 4 -> {
                        PickupOrderDetailActivity.start(holder.itemView.context, data.tableid.toString())
                    }
                }
            }
        // The remark view follows whether the remark text is non-empty. The view-order button
        // follows whether tableid is above zero, so records with an id of 0 or less never reach
        // the click handler above.
        holder.setGone(R.id.tv_orderRemarks, !data.other.remark.isNullOrEmpty())
        holder.setGone(R.id.viewOrder, data.tableid > 0)
        // Only the exact symbol "+" gets colorAccent. Any other symbol, including a minus or none
        // at all, uses c666.
        holder.setTextColor(R.id.tvPickupCount, getResourceColor(if (data.other.symbol == "+") R.color.colorAccent else R.color.c666))
    }
}
