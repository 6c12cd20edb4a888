/*
 * Binds the footer of an exchange group order detail: order number, remark, creation time,
 * formatted amounts, an optional cancel-reason block and an optional list of courier waybills. The
 * waybills go into a nested RecyclerView with a new BaseQuickAdapter built over data.waybillList
 * on each bind. Tapping an entry opens ExpressInfoActivity for that waybill. The class is open, so
 * subclasses may override the binding or the layout.
 */
package com.garvinex.main.mvvm.activities.brick

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeGroupOrderDetailOtherBean
import com.garvinex.main.mvvm.activities.entity.ExpressBean
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

open class GroupOrderFootManager : MultipleViewManager<ExchangeGroupOrderDetailOtherBean>() {
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExchangeGroupOrderDetailOtherBean) {
        holder.setText(R.id.tvOrderNum, data.orderNum)
                .setText(R.id.tvRemark, data.remark)
                .setText(R.id.tvCreateTime, data.createTimes)
                .setText(R.id.tvTotalAmount, data.totalAmount.priceFormat().toString())
                .setText(R.id.tvpPostage, data.postage.priceFormat().toString())
                .setText(R.id.tvRedBagBalance, "-" + data.redBagBalance.priceFormat())
                .setText(R.id.tvOrderTotalAmount, "定单总价：" + data.payAmount.priceFormat())
        // A null or empty reason hides the whole reason layout. Otherwise the layout is shown and
        // filled.
        if (data.cancelReasons.isNullOrEmpty()){
            holder.setGone(R.id.reasonLayout,false)
        } else {
            holder.setGone(R.id.reasonLayout,true)
            holder.setText(R.id.tvReason, data.cancelReasons)
        }
        val courierListRecyclerView = holder.getView<RecyclerView>(R.id.courierList)
        val courierListLayout = holder.getView<LinearLayout>(R.id.courierLayout)
        // A null or empty list hides the courier layout, and the nested RecyclerView keeps
        // whatever adapter it had.
        if (data.waybillList.isNullOrEmpty()) {
            courierListLayout.visibility = View.GONE
        } else {
            courierListLayout.visibility = View.VISIBLE
            // A new layout manager and adapter are set on each bind, so a recycled footer shows
            // this order's waybills, not an earlier order's.
            courierListRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)
            // Each courier row shows only the express number.
            val adapter = object : BaseQuickAdapter<ExpressBean, BaseViewHolder>(R.layout.item_courier, data.waybillList) {
                override fun convert(helper: BaseViewHolder, item: ExpressBean) {
                    helper.setText(R.id.courierNum, item.expressNum)
                }
            }

            courierListRecyclerView.adapter = adapter
            // position indexes data.waybillList, the same list the adapter was built on. The click
            // passes on that waybill's express number, first goods image URL and express type.
            adapter.setOnItemClickListener { adapter, view, position ->
                val expressBean = data.waybillList[position]
                ExpressInfoActivity.start(
                        holder.itemView.context,
                        expressBean.expressNum, expressBean.firstGoodsImageUrl, expressBean.expressType
                )
            }
        }
    }


    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_group_order_foot
}
