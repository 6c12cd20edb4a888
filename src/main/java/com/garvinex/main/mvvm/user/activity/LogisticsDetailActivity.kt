/*
 * Shows one activity shipment, with its state, receiver, delivery numbers and goods, from a single
 * detail request keyed by the logisticsId extra. Two adapters split the page, one for delivery
 * numbers and one for goods. All views are filled inside the detailLV observer.
 */
package com.garvinex.main.mvvm.user.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.DeliveryItemManager
import com.garvinex.main.mvvm.user.brick.LogisticsGoodsItemManager
import com.garvinex.main.mvvm.user.entity.DeliveryNum
import com.garvinex.main.mvvm.user.entity.GoodsModel
import com.garvinex.main.mvvm.user.vm.ActLogisticsVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 活动物流详情; 路由 /user/actLogisticsDetail, extra logisticsId
 */
class LogisticsDetailActivity : BaseViewModelActivity<ActLogisticsVM>() {

    private val deliveryAdapter by lazy { MultipleViewAdapter() }
    private val goodsAdapter by lazy { MultipleViewAdapter() }

    override fun getModelClass(): Class<ActLogisticsVM> = ActLogisticsVM::class.java

    override fun getLayout(): Int = R.layout.activity_logistics_detail

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("物流详情")
    }

    override fun initEventAndData() {
        deliveryAdapter.initRecyclerView(findViewById<RecyclerView>(R.id.deliveryRecyclerView))
        deliveryAdapter.register(DeliveryNum::class.java, DeliveryItemManager())
        goodsAdapter.initRecyclerView(findViewById<RecyclerView>(R.id.goodsRecyclerView))
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // A missing extra requests id 0.
        mViewModel.getDetail(intent.getIntExtra("logisticsId", 0))
    }

    override fun initObserver() {
        mViewModel.detailLV.observe(this) { detail ->
            findViewById<TextView>(R.id.stateTv).text = detail.stateTxt
            findViewById<TextView>(R.id.activityNameTv).text = detail.activityName
            findViewById<TextView>(R.id.receiverTv).text = "${detail.receiverName}  ${detail.receiverPho}"
            findViewById<TextView>(R.id.addressTv).text = detail.receiverAddress
            // Delivery numbers replace the whole delivery list on each emission.
            deliveryAdapter.setAllData(detail.deliveryNum)
            // 当前点击的实物在前, 同一物流的其他实物在后
            goodsAdapter.register(GoodsModel::class.java, LogisticsGoodsItemManager(detail.activityName ?: ""))
            // For a goodsModel plus a goodsList of two, the list has three rows, with goodsModel
            // first.
            goodsAdapter.setAllData(listOf(detail.goodsModel) + detail.goodsList)
        }
    }
}
