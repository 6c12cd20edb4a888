/*
 * Binds one delivery group row. It shows the label, sets the hint from whether the group's list is
 * empty, and fills a nested RecyclerView with one row per shipment in data.list. Each shipment row
 * shows its name and number and has a copy button and a button that opens ExpressInfoActivity. If
 * any shipment number contains SF, ignoring case, the last entity in the list is flagged, and the
 * inner adapter reads that flag for the express hint.
 */
package com.garvinex.main.mvvm.mall.viewmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.GroupSaleDeliverDetailEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleDeliverEntity
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.notNullStr

class GroupSaleDeliverLabelVManager(val context: Context) :
    MultipleViewManager<GroupSaleDeliverEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_group_sale_deliver
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: GroupSaleDeliverEntity
    ) {
        holder.setText(R.id.group_sale_deliver_label, data.label)
        holder.setGone(R.id.group_sale_deliver_hint, data.list.isNullOrEmpty())
        var recycle = holder.getView(R.id.item_deliver_sub_recycle) as RecyclerView
        // A new layout manager and a new adapter are built on every bind, so a recycled row always
        // shows the current group's list.
        recycle.layoutManager = LinearLayoutManager(context)
        // If any shipment is an SF one, show the express hint on the last item
        val sfData = data.list.find { it.deliverNum?.contains("SF", true) ?: false }
        // A match means the list has at least one element, so last() has an element to return. The
        // flag is stored on the entity and is never set back to false here, so it stays set across
        // later binds.
        if (sfData != null) {
            data.list.last().isShowExpressHint = true
        }
        val adapter =
            object : BaseQuickAdapter<GroupSaleDeliverDetailEntity, BaseViewHolder>(R.layout.item_group_sale_deliver_detail, data.list) {
                override fun convert(innerHolder: BaseViewHolder, item: GroupSaleDeliverDetailEntity?) {
                    // notNullStr puts placeholder text in place of a missing name or number, so
                    // the row always reads as name:number.
                    innerHolder.setText(
                        R.id.sub_deliver_name,
                        "${(item?.deliverName).notNullStr("暂无名称")}:${(item?.deliverNum).notNullStr("暂无单号")}"
                    )
                    innerHolder.getView<View>(R.id.copy_deliver_number).setOnClickListener {
                        // The number is copied even when it is null, and the success toast is
                        // shown either way.
                        Utils.copy(item?.deliverNum)
                        ToastUtil.shortShow("已成功复制物流单号")
                    }
                    innerHolder.getView<View>(R.id.look_deliver).setOnClickListener {
                        // A null number is passed as an empty string.
                        ExpressInfoActivity.start(context, item?.deliverNum ?: "", item?.imgUrl,0)
                    }
                    innerHolder.setGone(
                        R.id.express_deliver_hint,
                        item?.isShowExpressHint ?: false
                    )
                    // The flag passed is true only when the item and its deliverNum are non-null
                    // and the number does not contain SF in any case. For example, sf123 gives
                    // false and YT9 gives true.
                    innerHolder.setGone(
                        R.id.look_deliver,
                        !(item == null || item.deliverNum == null || item.deliverNum!!.contains(
                            "SF",
                            true
                        ))
                    )
                }
            }
        recycle.adapter = adapter
    }
}
