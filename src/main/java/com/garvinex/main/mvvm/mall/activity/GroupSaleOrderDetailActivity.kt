/*
 * Shows the detail of a single group-sale order and reloads it whenever a related order event is
 * posted. The view model's order-detail LiveData delivers a pair: the order entity and the list of
 * rows to show. refreshView puts the rows into a multi-type list, sets the title and status text,
 * builds the bottom action buttons and shows who the order was split to. The field mState, first
 * read from the "state" extra, decides which button set is built. A "chain_order_success_refresh"
 * event can switch mState to the split-order state.
 */
package com.garvinex.main.mvvm.mall.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.DetailProduct
import com.garvinex.main.mvvm.mall.entity.GroupSaleCategoryEnum
import com.garvinex.main.mvvm.mall.entity.GroupSaleDeliverEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleExtendEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleFullListEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleDeliverLabelVManager
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleExtendGoodsVManager
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleOrderDetailVManager
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleProductVManager
import com.garvinex.main.mvvm.mall.viewmanager.GroupSaleRefundDetailVManager
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.clearAndAddViews
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 团购订单详情
 */
class GroupSaleOrderDetailActivity : BaseViewModelActivity<GroupSaleOrderListVM>() {

    /**
     * Created lazily on first use in initEventAndData, which binds it to the RecyclerView and
     * registers one view manager per row entity type.
     */
    private val adapter by lazy { MultipleViewAdapter()  }
    /**
     * Holds the list state the screen was opened with, or -1 when the extra is missing;
     * refreshView compares it with HAD_SPLIT_ORDER to choose the button set.
     */
    private var mState: Int = -1
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("订单详情")
    }

    override fun getModelClass(): Class<GroupSaleOrderListVM> {
       return GroupSaleOrderListVM::class.java
    }

    override fun getLayout(): Int = R.layout.activity_group_sale_order_detail

    override fun initEventAndData() {
        mState = intent.getIntExtra("state",-1)
        adapter.initRecyclerView(findViewById(R.id.group_sale_recycle))
        adapter.register(DetailProduct::class.java, GroupSaleProductVManager(this))
        adapter.register(GroupSaleDeliverEntity::class.java, GroupSaleDeliverLabelVManager(this))
        adapter.register(GroupSaleExtendEntity::class.java, GroupSaleExtendGoodsVManager(this))
        adapter.register(GroupSaleFullListEntity::class.java, GroupSaleExtendGoodsVManager(this))
        // The same entity type is registered with two view managers, told apart by their layout
        // codes; the adapter picks between them per item.
        adapter.register(GroupSaleOrderDetailEntity::class.java, GroupSaleOrderDetailVManager(), GroupSaleOrderDetailEntity.NORMAL_DETAIL_VIEW)
        adapter.register(GroupSaleOrderDetailEntity::class.java, GroupSaleRefundDetailVManager(this), GroupSaleOrderDetailEntity.REFUND_DETAIL_VIEW)
        // Starts the list empty so the RecyclerView has data before the first detail request
        // returns.
        adapter.setAllData(mutableListOf())
        // Asks the view model for the order; the rows arrive through the getOrderDetail() observer
        // registered in initObserver.
        refreshOrder("")
    }

    override fun initObserver() {
        super.initObserver()

        // Each new pair replaces the whole screen content, so repeated reloads do not stack old
        // rows.
        mViewModel.getOrderDetail().observe(this){
            refreshView(it)
        }

        // Every order action posted on the bus (cancel, confirm, receive, return, refund, identity
        // check, SMS count) triggers a full reload of this order, whatever the event carries.
        LiveEventBus.get("group_sale_cancel_order",String::class.java).observe(this){
            refreshOrder(it)
        }
        LiveEventBus.get("group_sale_confirm_order",Pair::class.java).observe(this){
            refreshOrder("")
        }
        LiveEventBus.get("group_sale_confirm_receive_goods",String::class.java).observe(this){
            refreshOrder(it)
        }
        LiveEventBus.get("group_sale_agree_return_goods",String::class.java).observe(this){
            refreshOrder(it)
        }
        LiveEventBus.get("group_sale_refuse_goods",String::class.java).observe(this){
            refreshOrder(it)
        }
        LiveEventBus.get("group_sale_agree_refund",String::class.java).observe(this){
            refreshOrder(it)
        }
        LiveEventBus.get("group_sale_refuse_refund",String::class.java).observe(this){
            refreshOrder(it)
        }
        LiveEventBus.get("group_sale_identify_auth",String::class.java).observe(this){
            refreshOrder(it)
        }
        LiveEventBus.get<Any>("group_sale_split_order_success").observe(this){
            refreshOrder("")
        }
        //按已分单状态重新加载
        LiveEventBus.get<String>("chain_order_success_refresh").observe(this){
            // Setting mState before reloading makes the next refreshView build the chat buttons
            // instead of the normal action buttons.
            mState = GroupSaleCategoryEnum.HAD_SPLIT_ORDER.value
            refreshOrder("")
        }
        LiveEventBus.get<Any>("group_sale_refresh_sms_count").observe(this){
            refreshOrder("")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshView(it: Pair<GroupSaleOrderDetailEntity, List<Any>>){
        // When the row list holds exactly one item, the title switches to the refund-application
        // text; otherwise it keeps the order-detail title.
        adapter.setAllData(it.second)
        if(it.second.size == 1){
            titleBar.setCenterText("退款申请")
        } else{
            titleBar.setCenterText("订单详情")
        }
        // The status label is worked out from both the order state and the refund state.
        findViewById<TextView>(R.id.order_detail_bottom_status).text = GroupSaleOrderDetailEntity.getDetailStateName(it.first.order.state,it.first.refundstate)
        val buttons =  if(mState == GroupSaleCategoryEnum.HAD_SPLIT_ORDER.value){
            it.first.buildChatButtons(this,mViewModel,it.first.listOrderState)
        }else{
            it.first.resolveClickButtons(this,mViewModel,it.first.listOrderState)
        }
        // Both button areas are hidden first, so only the one picked below ends up visible.
        goneViews(findViewById(R.id.bottom_button_container),findViewById(R.id.scroll_container))
        // With four or more buttons they go into the horizontally scrolling row; with three or
        // fewer they go into the fixed bottom row. For example, 4 buttons use
        // bottom_button_container2 inside scroll_container, and 3 use bottom_button_container.
        if(buttons.size > 3){
            showViews(findViewById<HorizontalScrollView>(R.id.scroll_container))
            val layout = findViewById<LinearLayout>(R.id.bottom_button_container2)
            layout.clearAndAddViews(buttons)
        }else{
            showViews(findViewById<LinearLayout>(R.id.bottom_button_container))
            val layout = findViewById<LinearLayout>(R.id.bottom_button_container)
            layout.clearAndAddViews(buttons)
        }
        val receiver = it.first.receiver
        // The split-order line shows only when a receiver exists and has a non-empty agent name.
        // It shows the tinted name, then the agent code and phone on a second line, with a missing
        // phone rendered through notNullStr.
        if(receiver != null && !receiver.agentName.isNullOrEmpty()){
            showViews(findViewById<TextView>(R.id.group_sale_split_order_info))
            findViewById<TextView>(R.id.group_sale_split_order_info).text = SpanUtils().append("分单给: "+receiver.agentName).setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .append("\n"+receiver.agentCode+" | 电话:"+receiver.agentPho.notNullStr()).create()
        }else{
            goneViews(findViewById<TextView>(R.id.group_sale_split_order_info))
        }
    }

    /**
     * Adds nothing to the base class click handling.
     */
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

    }

    private fun refreshOrder(orderId: String){
       // The order id is always read from the launching intent's "orderId" extra, falling back to
       // an empty string, so every reload targets the order this screen was opened for.
       val orderId =  intent.getStringExtra("orderId")
        mViewModel.getOrderDetail(orderId?:"")
    }
}
