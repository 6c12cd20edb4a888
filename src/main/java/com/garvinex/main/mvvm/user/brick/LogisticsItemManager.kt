/*
 * Binds one logistics entry into the item_logistics_info row. It fills the title, the order
 * status, a product summary and a Glide-loaded product image. Below these it shows either an empty
 * tip or a nested list of delivery numbers, which is drawn by a MultipleViewAdapter with
 * DeliveryItemManager registered for DeliveryNum. The detail button routes through ARouter to the
 * logistics detail page, passing this entry's logisticsId.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.DeliveryNum
import com.garvinex.main.mvvm.user.entity.LogisticsEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LogisticsItemManager : MultipleViewManager<LogisticsEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_logistics_info
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LogisticsEntity) {
        var temp = ""
        // The suffix is only added when there is more than one item. For example, a count of 3
        // gives the product name followed by "等3件商品", while a count of 1 shows the name alone.
        if (data.goodsModel.count > 1) {
            temp = "等${data.goodsModel.count}件商品"
        }
        holder.setText(com.garvinex.main.R.id.titleTv, data.activityName)
            .setText(com.garvinex.main.R.id.statusTv, "您的订单${data.stateTxt}")
            .setText(com.garvinex.main.R.id.goodsTv, "${data.goodsModel.productName}$temp")
        val image = holder.getView(com.garvinex.main.R.id.image) as ImageView
        Glide.with(holder.itemView.context)
            .load(data.goodsModel.productImg)
            .into(image)
        // A null list and an empty list are treated the same here: emptyTips gets true and the
        // nested list gets false, and the else branch flips both.
        if (data.deliveryNum.isNullOrEmpty()) {
            holder.setGone(com.garvinex.main.R.id.emptyTips, true)
            holder.setGone(com.garvinex.main.R.id.recyclerView, false)
        } else {
            holder.setGone(com.garvinex.main.R.id.emptyTips, false)
            holder.setGone(com.garvinex.main.R.id.recyclerView, true)
            // A fresh adapter is built on every bind, so the nested list is filled only with this
            // entry's delivery numbers. DeliveryNum must be registered before setAllData so that
            // the items have a manager to bind them.
            val adapter = MultipleViewAdapter()
            adapter.register(DeliveryNum::class.java, DeliveryItemManager())
            val recycleView = holder.getView(com.garvinex.main.R.id.recyclerView) as RecyclerView
            adapter.initRecyclerView(recycleView)
            adapter.setAllData(data.deliveryNum)
        }
        val detailTv = holder.getView(com.garvinex.main.R.id.detailTv) as TextView
        // The listener is set again on each bind and captures this entry's logisticsId, so a
        // recycled row never opens the previous entry's detail.
        detailTv.setOnClickListener {
            ARouter.getInstance().build("/user/actLogisticsDetail").withInt("logisticsId", data.logisticsId).navigation()
        }
    }
}
