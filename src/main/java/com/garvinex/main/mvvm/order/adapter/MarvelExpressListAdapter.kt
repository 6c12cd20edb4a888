/*
 * Binds one shipment group per row, showing its label and item total and filling a nested
 * RecyclerView with the group's tracking numbers. Each inner row opens ExpressInfoActivity for its
 * number or copies the number to the clipboard and shows a toast.
 */
package com.garvinex.main.mvvm.order.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.main.mvvm.order.entity.ExpressListEntity
import com.garvinex.main.mvvm.order.entity.MarvelExpressListEntity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils

class MarvelExpressListAdapter : BaseQuickAdapter<MarvelExpressListEntity, BaseViewHolder>(R.layout.item_marvel_express_list) {

    override fun convert(helper: BaseViewHolder, item: MarvelExpressListEntity) {
        helper.setText(R.id.label, item.label)
            .setText(R.id.count, "共计" + item.totalCount + "件")
        val recyclerView = helper.getView<RecyclerView>(R.id.express_recycle)
        // The layout manager and the inner adapter are both created fresh on each bind and replace
        // whatever the recycled row held, so the nested list always reflects item.expressList.
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        val adapter = object: BaseQuickAdapter<ExpressListEntity, BaseViewHolder>(R.layout.item_marvel_express_detail, item.expressList) {
            override fun convert(innerHelper: BaseViewHolder, innerItem: ExpressListEntity) {
                innerHelper.setText(R.id.express_no, "快递单号:" + innerItem.expressNo)
                //点击查看物流
                innerHelper.getView<View>(R.id.courierInfo).setOnClickListener {
                    // Passes expressNo, an empty string and libraryId. The listener is set
                    // directly on the view, so the click is not routed through any adapter
                    // child-click listener.
                    ExpressInfoActivity.start(mContext,innerItem.expressNo,"",innerItem.libraryId)
                }
                //点击复制快递单号
                innerHelper.getView<View>(R.id.copyTv).setOnClickListener {
                    Utils.copy(innerItem.expressNo)
                    ToastUtil.shortShow("快递号已复制到剪切板")
                }

                // The copy control is hidden when expressNo is null or empty, so the copy handler
                // only runs when a number is present.
                innerHelper.setGone(R.id.copyTv,!innerItem.expressNo.isNullOrEmpty())
            }
        }
        recyclerView.adapter = adapter
    }
}
