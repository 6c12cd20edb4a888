/*
 * Binds an express-list row of an order detail screen, where each row holds its own inner
 * RecyclerView listing the order's waybills by number. Every bind attaches a new vertical
 * LinearLayoutManager and a new BaseQuickAdapter over the waybill list, so a recycled row shows
 * the current entity's list. Tapping a waybill opens ExpressInfoActivity with that waybill's
 * details, and the row's look-more view is hidden on every bind.
 */
package com.garvinex.main.mvvm.activities.brick

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExpressBean
import com.garvinex.main.mvvm.activities.entity.PreferentialExpressListEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.goneViews

/**
 *    desc   : 快递列表
 */
class PreferentialExpressListViewManager(val context: Context) :
    MultipleViewManager<PreferentialExpressListEntity>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_order_detail_expresslist
    }


    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        _data: PreferentialExpressListEntity
    ) {
        // Only the nested order detail is used, and its waybill list feeds both the inner adapter
        // and the click handler below.
        val data: PreferentialOrderDetailEntity = _data.orderDetail
        val recyclerview = holder.getView<RecyclerView>(R.id.courierList)
        recyclerview.layoutManager = LinearLayoutManager(context)
        val helperAdapter = object : BaseQuickAdapter<ExpressBean, BaseViewHolder>(
            R.layout.item_courier, data.waybillList
        ) {
            override fun convert(helper: BaseViewHolder, item: ExpressBean) {
                helper.setText(R.id.courierNum, item.expressNum)
            }
        }
        recyclerview.adapter = helperAdapter

        // This position is the index within the inner waybill list and shadows the outer row
        // position. The null-safe lookup skips the launch when the list is null.
        helperAdapter.setOnItemClickListener { _, _, position ->
            val express = data.waybillList?.get(position)
            express?.let {
                ExpressInfoActivity.start(
                    context,
                    express.expressNum,
                    express.firstGoodsImageUrl,
                    express.expressType
                )
            }
        }
        goneViews(holder.getView(R.id.expressLookMore))
    }
}
