/*
 * Shows exchange-zone goods next to the user's exchange red-packet balance, totals the chosen
 * quantities against that balance, and drives checkout through the view model. Setup requests the
 * balance and shows a shimmer placeholder until the goods list arrives. Observers then fill the
 * list and react to each view-model result. Submitting first asks the view model whether a fixed
 * exchange applies. If not, the selected items go into requestData, are confirmed in a dialog and
 * are sent to the view model, whose reply opens either the address screen or the settlement screen
 * with requestData as JSON.
 */
package com.garvinex.main.mvvm.activities.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.ExchangeGoodsGroupManager
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupRequestOrder
import com.garvinex.main.mvvm.activities.vm.ExchangeZoneGroupVM
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.main.util.doubleSub
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class ExchangeGroupActivity : BaseViewModelActivity<ExchangeZoneGroupVM>() {
    /**
     * deductionPrice and allPrice are set only by updateSelectedNum. submitOrderExchangeGroup
     * reads them again for its confirmation text, so that dialog shows the figures from the last
     * recompute.
     */
    private var deductionPrice: Double = 0.0
    private var allPrice: Double = 0.0
    /**
     * Balance parsed from the last redBalance result. It stays 0.0 until that result arrives, so
     * totals computed earlier deduct nothing and show the whole price as payable.
     */
    private var selectedCouponPrice: Double = 0.0

    private val goodAdapter by lazy { MultipleViewAdapter() }

    override fun getModelClass(): Class<ExchangeZoneGroupVM> =
        ExchangeZoneGroupVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("兑换专区").setRightIconVisible(true)
    }

    override fun getLayout(): Int {
        return R.layout.activity_exchange_zone_group
    }

    override fun initEventAndData() {
        goodAdapter.initRecyclerView(findViewById(R.id.goodsRecyclerView))
        registerAdapter()
        // The placeholder stays until the exchangeGoodsLV observer calls hideShimmerAdapter.
        findViewById<ShimmerRecyclerView>(R.id.goodsRecyclerView).showShimmerAdapter()
        mViewModel.getRedBalance()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.submitBtn -> {
                //提交前先判断是否固定商品兑换
                mViewModel.isFixedExchange()
            }
            R.id.tvGroupRedDetail -> {
                ExchangeGroupRedDetailActivity.start(this)
            }
        }
    }

    /**
     * Set to the list received from exchangeGoodsLV, the same list given to the adapter. Totals
     * and the order list are both built from the selectNum values of its items.
     */
    private var goodsLv: ArrayList<ExchangeGoodsEntity> = ArrayList()

    override fun initObserver() {

        mViewModel.redBalance.observe(this) {
            this.findViewById<TextView>(R.id.tvRedBalance).text = it.redBalance.priceFormat(24)
            this.findViewById<TextView>(R.id.tvRedUsedBalance).text = it.redUsedBalance.priceFormat(24)
            // Only the deduction limit changes here; the displayed totals are not recomputed until
            // updateSelectedNum runs again.
            selectedCouponPrice = it.redBalance.toDouble()
        }

        mViewModel.exchangeGoodsLV.observe(this) {
            goodAdapter.setAllData(it as List<Any>)
            findViewById<ShimmerRecyclerView>(R.id.goodsRecyclerView).hideShimmerAdapter()
            goodsLv = it

        }

        mViewModel.subtotalUnPayEntity.observe(this) {
            showUnPayOrder(it)
        }

        mViewModel.isFixedExchange.observe(this) {
            showIsFixedExchange(it)
        }

        mViewModel.confirmFixedExchange.observe(this) {
            // A null or empty fullAddress stops checkout and offers the address screen. Otherwise
            // the settlement screen opens with requestData serialized as it currently stands.
            if (it.fullAddress.isNullOrEmpty()) {
                ComToastDialog.newInstance("温馨提示", "客服助手提示您，还未填写地址，请点击前往!")
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                AddressActivity.start(mContext, 1, 0, 4, 0)
                            }
                        }
                    }).hideCancel(true)
                    .show(supportFragmentManager)

            } else {
                ARouter.getInstance().build("/activities/exchangeZoneGroupSettlementOrderActivity")
                    .withString("selectProducts", Gson().toJson(requestData))
                    .navigation()
            }
        }

        // This event also opens settlement, using requestData as last filled by
        // submitOrderExchangeGroup at the moment the event fires.
        LiveEventBus.get("refreshExchangeGroupOrderConfirm", String::class.java)
            .observe(this) {
                ARouter.getInstance().build("/activities/exchangeZoneGroupSettlementOrderActivity")
                    .withString("selectProducts", Gson().toJson(requestData))
                    .navigation()
            }

    }

    //是否固定商品兑换
    private fun showIsFixedExchange(it: GetSubtotalUnPayEntity) {
        // When isBox is true, the message is shown and submission stops. Only when it is false
        // does the flow move on to building the order.
        if (it.isBox) {
            ComToastDialog.newInstance(null, it.msgInfo, "确认").hideCancel(true)
                .show(supportFragmentManager)
        } else {
            // 根进入订单确认页面
            submitOrderExchangeGroup()
        }
    }

    //未支付订单
    private fun showUnPayOrder(it: GetSubtotalUnPayEntity) {
        // When isBox is false, nothing is shown. Otherwise the dialog is built without cancel or
        // close buttons and is set as not cancelable. Its action opens the detail for it.orderId
        // and finishes this screen.
        if (it.isBox) {
            ComToastDialog.newInstance(null, it.msgInfo, "去查看兑换订单")
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            ARouter.getInstance()
                                .build("/activities/exchangeZoneGroupOrderDetail")
                                .withString("orderId", it.orderId)
                                .navigation()

                            finish()
                        }
                    }
                })
                .hideCancel(true)
                .hideClose(true)
                .setCanCancel(false)
                .show(supportFragmentManager)

        }
    }

    private fun registerAdapter() {
        // ExchangeGoodsGroupManager renders each ExchangeGoodsEntity row and receives
        // updateSelectedNum as its callback, so the totals can be refreshed from row changes.
        goodAdapter.register(
            ExchangeGoodsEntity::class.java,
            ExchangeGoodsGroupManager { updateSelectedNum() })
    }

    /**
     * Recomputes count, total and deduction from goodsLv. For example, 3 items at 10 plus 1 item
     * at 25 give allPrice 55. With a balance of 40, deductionPrice is 40 and needPayPrice is 15.
     * If the balance were 60, deductionPrice would be 55 and needPayPrice 0.
     */
    private fun updateSelectedNum() {
        var num = 0
        allPrice = 0.0
        goodsLv.forEach {
            num += it.selectNum
            allPrice += (it.good_price * it.selectNum)
        }

        deductionPrice =
            if (allPrice > selectedCouponPrice) selectedCouponPrice else allPrice
        // needPayPrice is the Double from doubleSub when the total exceeds the balance, and
        // otherwise the Int 0. Its inferred type is therefore a common supertype of both.
        val needPayPrice = if (allPrice > selectedCouponPrice) {
            allPrice.doubleSub(selectedCouponPrice)
        } else {
            0
        }

        this.findViewById<TextView>(R.id.tv_all_price).text =
            SpanUtils().append("总价")
                .setForegroundColor(getResourceColor(R.color.color_666666))
                .append(allPrice.priceFormat(15))
                .setForegroundColor(getResourceColor(R.color.color_FF48A4))
                .create()

        // With no items selected, a fixed text replaces the formatted breakdown.
        if (num > 0) {
            this.findViewById<TextView>(R.id.tv_count_price).text =
                SpanUtils()
                    .append("共${num}件，已用兑换红包${deductionPrice.priceFormat()}，需支付")
                    .setForegroundColor(getResourceColor(R.color.color_999999))
                    .append(needPayPrice.priceFormat())
                    .setForegroundColor(getResourceColor(R.color.color_FF48A4))
                    .create()
        } else {
            this.findViewById<TextView>(R.id.tv_count_price).text =
                "共0件，已用兑换红包¥0"
        }
    }

    /**
     * This list is public and reused. It is cleared and refilled on each submission, then
     * serialized later when navigating to settlement.
     */
    val requestData: MutableList<ExchangeZoneGroupRequestOrder> = mutableListOf()
    private fun submitOrderExchangeGroup() {
        requestData.clear()
        goodsLv.forEach {
            // Only items with a positive selectNum become order lines.
            if (it.selectNum > 0) {
                requestData.add(ExchangeZoneGroupRequestOrder(it.good_id.toInt(), it.selectNum))
            }
        }
        // If nothing is selected, a message is shown and no confirmation dialog opens.
        if (requestData.isEmpty()) {
            showMsg("请选择结算商品")
            return
        }
        val tips = SpanUtils()
            .append("本次使用兑换红包金额")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append("${deductionPrice.priceFormat2()}元")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("，您选择兑换的商品总价为")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append("${allPrice.priceFormat2()}元")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("。团购红包不支持找零，可以补差。")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .create()
        ComToastDialog.newInstance(null, tips, "再看看", "确认兑换")
            .hideClose(true)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    // The order is sent only when the listener reports false; a true response does
                    // nothing here.
                    if (!data) {
                        mViewModel.confirmFixedExchangeOrder(
                            Gson().toJson(requestData)
                        )
                    }
                }

            }).show(supportFragmentManager)

    }

    companion object {
        fun start(context: Context, sourceOrderId: String = "") {
            val intent = Intent()
            intent.setClass(context, ExchangeGroupActivity::class.java)
            // CLEAR_TOP: if this screen is already in the task, the activities above it are
            // cleared rather than a second copy being stacked on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("sourceOrderId",sourceOrderId)
            context.startActivity(intent)
        }
    }
}
