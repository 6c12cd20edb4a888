/*
 * Binds one red-bag detail entry: a label built from its type and order numbers, start and end
 * time, a signed amount coloured by income type, and a status stamp chosen by state.
 */
package com.garvinex.main.mvvm.activities.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupRedDetail
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.getResourceColor

class ExchangeGroupRedDetailManager : MultipleViewManager<ExchangeZoneGroupRedDetail>() {
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExchangeZoneGroupRedDetail) {

        // The label opens with typeStr and "【", and each order number is followed by "】+". For a
        // single order "A" the result is "T【A】+" before trimming.
        val orderNumStr = StringBuffer()
        orderNumStr.append(data.typeStr + "【")
        if (data.orderNumList.isNotEmpty()) {
            for (orderNum in data.orderNumList) {
                orderNumStr.append(orderNum)
                orderNumStr.append("】+")
            }
        }
        // This drops the last character: the trailing "+" (giving "T【A】"), or the "【" when the
        // list is empty, which leaves just typeStr.
        orderNumStr.deleteCharAt(orderNumStr.length - 1)
        holder.setText(R.id.tvOrderNum, orderNumStr.toString())
        holder.setText(R.id.tvStartTime, data.startTime)
        // If endTime is empty the field is blank and has no expiry suffix.
        holder.setText(R.id.tvEndTime, if (data.endTime.isNotEmpty()) data.endTime +"到期" else "")

        // For incomeType 2 a balance of 5 shows as "-5" in c666. Any other value shows "+5" in
        // color_FF3E6E.
        if (data.incomeType == 2) {
            holder.setText(R.id.tvRedBalance, "-" + data.redBalance).setTextColor(R.id.tvRedBalance, getResourceColor(R.color.c666))
        } else {
            holder.setText(R.id.tvRedBalance, "+" + data.redBalance).setTextColor(R.id.tvRedBalance, getResourceColor(R.color.color_FF3E6E))
        }

        // States 2 and 3 pass true and set the used or out stamp. Every other state passes false,
        // the same flag the footer row uses to hide an empty cancel-reason block.
        when (data.state) {
            2 -> {
                holder.setGone(R.id.ivStatus, true)
                holder.setImageResource(R.id.ivStatus, R.mipmap.a_group_used)
            }
            3 -> {
                holder.setGone(R.id.ivStatus, true)
                holder.setImageResource(R.id.ivStatus, R.mipmap.a_group_out)
            }
            else -> {
                holder.setGone(R.id.ivStatus, false)
            }
        }
    }

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_group_red_detail

}
