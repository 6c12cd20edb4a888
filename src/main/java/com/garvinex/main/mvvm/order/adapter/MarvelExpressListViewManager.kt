/*
 * Binds one order-detail row that lists an order's shipments in a nested list, showing each
 * Express tracking number but never more than three entries. Tapping an entry opens the express
 * info screen for that shipment, passing its number, its libraryId and the first product's image
 * URL. The expressLookMore view opens the full shipment list for the order id. The Context passed
 * in serves both the layout manager and the screens started.
 */
package com.garvinex.main.mvvm.order.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.main.mvvm.order.activity.MarvelExpressListActivity
import com.garvinex.main.mvvm.order.entity.Express
import com.garvinex.main.mvvm.order.entity.OrderMarvelExpressEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class MarvelExpressListViewManager(val context: Context) : MultipleViewManager<OrderMarvelExpressEntity>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_order_detail_expresslist
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, expressEntity: OrderMarvelExpressEntity) {
        val data = expressEntity.orderDetail
        val courierListView = holder.getView<RecyclerView>(R.id.courierList)
        // A new layout manager and adapter are made on every bind, so a recycled row never shows
        // the previous order's shipments.
        courierListView.layoutManager = LinearLayoutManager(context)
        val adapter = object : BaseQuickAdapter<Express, BaseViewHolder>(R.layout.item_courier, data.express) {
            override fun convert(helper: BaseViewHolder, item: Express) {
                helper.setText(R.id.courierNum, item.expressNo)
            }

            override fun getItemCount(): Int {
                // Only the displayed count is capped: with five shipments, positions 0 to 2 are
                // shown and only those can be clicked.
                return super.getItemCount().coerceAtMost(3)
            }
        }
        courierListView.adapter = adapter
        // The click position indexes data.express directly; a null express list skips the click,
        // and a null products list passes a null image URL.
        adapter.setOnItemClickListener { _, _, position ->
            data.express?.get(position)?.apply {
                ExpressInfoActivity.start(context, this.expressNo, data.products?.get(0)?.productUrl, this.libraryId)
            }
        }
        holder.getView<View>(R.id.expressLookMore).setOnClickListener {
            MarvelExpressListActivity.start(context,data.orderId)
        }
    }

}
