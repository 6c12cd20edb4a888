/*
 * Binds a full live-order card by handing most of the work to LiveOrderAllStatusHelper, then
 * adding the price summary, the sub-order rows from LiveOrderSubItemProducer and a nested list of
 * extra offers. The helper and producer are created lazily on first use, and the public setters
 * only forward callbacks and flags to the helper. The extra-offer list keeps one adapter per
 * nested RecyclerView and handles five bean types. Its expanded or collapsed state is stored on
 * the bean itself as isExpand, so a card that is bound again keeps that state.
 */
package com.melvitra.live.preview_live.viewmanager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvitra.live.preview_live.adapter.LiveBaseNoEmptyViewAdapter
import com.melvitra.live.preview_live.bean.LiveItemNewAddBean
import com.melvitra.live.preview_live.bean.LiveItemOrderFullAddBean
import com.melvitra.live.preview_live.bean.LiveItemOrderFullBean
import com.melvitra.live.preview_live.bean.LiveItemOrderHotBean
import com.melvitra.live.preview_live.bean.LiveItemOrderPlusBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.extensions.getCompatDrawable
import com.melvitra.live.preview_live.helpers.LiveOrderAllStatusHelper
import com.melvitra.live.preview_live.interfaces.GetSelectDataInterface
import com.melvitra.live.preview_live.interfaces.ILiveOrderDeleteInterface
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.view.CustomLiveOrderTextView
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.vm.BaseViewModel

class LiveOrderProductManager(
        var activity: FragmentActivity,
        isEditable: Boolean = false,
        var isCheckable: Boolean = true,
        viewModel: BaseViewModel
) : MultipleViewManager<LiveOrderBean>() {


    /**
     * isEditable, isCheckable and viewModel are read once, when the helper is first created;
     * changing isCheckable after that does not reach the existing helper.
     */
    private val mLiveOrderAllStatusHelper by lazy {
        LiveOrderAllStatusHelper(this.activity, isEditable, this.isCheckable, viewModel)
    }

    private val mLiveOrderSubItemProducer by lazy {
        LiveOrderSubItemProducer(this.activity)
    }


    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_liveorder_multiple

    /**设置显示排序图标状态**/
    fun setShowSortStatus(isShow: Boolean) {
        // Calling any of these setters before the first bind is what creates the helper.
        mLiveOrderAllStatusHelper.setShowSortStatus(isShow)
    }


    /***设置显示倒计时*/
    fun setCountDownStatus(isShow: Boolean) {
        mLiveOrderAllStatusHelper.setCountDownStatus(isShow)
    }


    fun setDeleteBlock(call: ILiveOrderDeleteInterface) {
        mLiveOrderAllStatusHelper.setDeleteBlock(call)
    }

    fun setRecommendBlock(call: (Int, LiveOrderBean) -> Unit) {
        mLiveOrderAllStatusHelper.setRecommendBlock(call)
    }

    fun setCouldChooseOrderCall(block: GetSelectDataInterface<Boolean>) {
        mLiveOrderAllStatusHelper.setCouldChooseOrderCall(block)
    }




    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveOrderBean) {
        // The helper binds first, and the price, sub-order and extra-offer steps below then fill
        // their own views in the same holder.
        mLiveOrderAllStatusHelper.onBindViewHolder(holder, position, data)
        /*显示原价 折扣金额*/

        showExtraPriceInfo(holder, data)

        /**添加勾选操作项*/
        val multipleContainer = holder.getView<ViewGroup>(R.id.mLiveOrderMultipleContainer)
        mLiveOrderSubItemProducer.fillSubOrderView(data, multipleContainer)
        fillExtraGoods(holder, data)

    }

    private fun fillExtraGoods(holder: MultipleViewHolder, data: LiveOrderBean) {
        val mLiveStartExtraRecycle = holder.getView<RecyclerView>(R.id.mLiveStartExtraRecycle)
        // The extra entries are recomputed from the bean on every bind, and their visibility
        // depends on whether any exist.
        val allExtraData = LiveUtil.composeAllExtraData(data)
        holder.setGone(R.id.mLiveStartExtraRecycle, !allExtraData.isNullOrEmpty())

        var mAdapter = mLiveStartExtraRecycle.adapter
        // The adapter and layout manager are built once per nested RecyclerView, and the five
        // registered managers map each extra bean class to its row view. Later binds only replace
        // the adapter's data.
        if (mAdapter == null) {
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            mLiveStartExtraRecycle.layoutManager = linearLayoutManager
            mAdapter = LiveBaseNoEmptyViewAdapter()
            mAdapter.register(LiveItemOrderHotBean::class.java, LiveOrderExtraHotViewManager())
            mAdapter.register(LiveItemOrderPlusBean::class.java, LiveOrderExtraPlusViewManager())
            mAdapter.register(LiveItemOrderFullBean::class.java, LiveOrderExtraFullViewManager())
            mAdapter.register(LiveItemOrderFullAddBean::class.java, LiveOrderExtraFullAddViewManager())
            mAdapter.register(LiveItemNewAddBean::class.java, LiveOrderExtraNewViewManager())
            // The adapter is attached only when there is data. If the first bind has no extras,
            // the next bind finds no adapter and builds a new one.
            if (!allExtraData.isNullOrEmpty()) {
                mAdapter.setAllData(allExtraData)
                mLiveStartExtraRecycle.adapter = mAdapter
            }
        } else {
            (mAdapter as LiveBaseNoEmptyViewAdapter).setAllData(allExtraData)
        }

        // The expand control's visibility depends on having more than three extra entries; for
        // example, 5 entries gives true and 3 gives false.
        holder.setGone(R.id.mLiveOrderExtraExpandContainer, (allExtraData?.size ?: 0) > 3)

        val mLiveOrderExtraExpandContainer = holder.getView<View>(R.id.mLiveOrderExtraExpandContainer)
        val mLiveOrderExtraExpandText = holder.getView<TextView>(R.id.mLiveOrderExtraExpandText)

        // The listener is reset on each bind, so it always refers to the current bean. A click
        // flips isExpand on the bean, updates the arrow and label, and then reloads the list from
        // the bean.
        mLiveOrderExtraExpandContainer.setOnClickListener {
            //修改数据
            data.isExpand = !data.isExpand
            //刷新图标
            refreshExpandDrawableStatus(data, mLiveOrderExtraExpandText)
            //获取最新
            val orderData = LiveUtil.composeAllExtraData(data)
            mAdapter.setAllData(orderData)
        }

        // Brings the label and arrow in line with the stored isExpand when a reused card is bound.
        refreshExpandDrawableStatus(data, mLiveOrderExtraExpandText)
    }

    /*刷新展开图标*/
    private fun refreshExpandDrawableStatus(data: LiveOrderBean, expandText: TextView) {
        expandText.text = if (data.isExpand) "收起" else "展开更多"
        val drawable = if (data.isExpand) getCompatDrawable(R.mipmap.live_orderextra_arrow_up) else getCompatDrawable(R.mipmap.live_orderextra_arrow_down)
        // Bounds must be set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // form, draws a drawable with empty bounds as nothing.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        expandText.setCompoundDrawables(null, null, drawable, null)
    }

    private fun showExtraPriceInfo(holder: MultipleViewHolder, data: LiveOrderBean) {
        val mLiveOrderOriginalPrice = holder.getView<TextView>(R.id.mLiveOrderOriginalPrice)
        val mLiveOrderDiscountedPrice = holder.getView<CustomLiveOrderTextView>(R.id.mLiveOrderDiscountedPrice)
        // A null couponprice counts as 0, so the order shows only its total price and the discount
        // view is hidden.
        if ((data.couponprice ?: 0.0) > 0.0) {
            mLiveOrderOriginalPrice.text = LiveUtil.buildOrderPriceText(data.actualprice, data.totalprice)
            mLiveOrderDiscountedPrice.visibility = View.VISIBLE
            // Type 4 gets group-buy wording, type 5 gets the "爆品价" label, and every other type
            // gets the default discount text.
            when(data.type){
                4->{
                    LiveUtil.setupGroupBoughtText(data.couponprice,mLiveOrderDiscountedPrice)
                }
                5->{
                    LiveUtil.setupDiscountPriceText(data.couponprice,mLiveOrderDiscountedPrice,"爆品价")
                }
                else->{
                    LiveUtil.setupDiscountPriceText(data.couponprice,mLiveOrderDiscountedPrice)
                }
            }
        } else {
            mLiveOrderDiscountedPrice.visibility = View.GONE
            mLiveOrderOriginalPrice.text = LiveUtil.buildOrderTotalPriceText(data.totalprice)
        }


       // The commission label is used only for types 4 and 5, and for those types it is filled
       // from data.commission below.
       holder.setVisible(R.id.mLiveThirdLabel, data.type == 5||data.type ==4)


        when(data.type) {
            5,4 -> {
                val earnMoney = data.commission
                LiveUtil.shareEarnMoney(earnMoney, holder.getView<CustomLiveOrderTextView>(R.id.mLiveThirdLabel))
           }
        }

    }


}
