/*
 * Runs a group-buy exchange screen where the user picks goods, the red-packet balance is applied
 * against the total, and an exchange order is created after a chain of server checks and
 * confirmation dialogs. The balance and goods list arrive through view-model observers and fill
 * the shared fields that updateSelectedNum recomputes whenever a quantity changes. The submit
 * button starts a fixed sequence: isFixedExchange, then submitOrderExchangeGroup builds
 * requestData, then getAgentOrderNum, then showBindAgentOrder, and finally
 * createOrderExchangeGroupEx. A successful creation opens the order detail and closes this screen.
 */
package com.garvinex.main.mvvm.activities.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.gson.Gson
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.ExchangeGoodsGroupManager
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupRequestOrder
import com.garvinex.main.mvvm.activities.vm.ExchangeZoneGroupVM
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetAgentOrderNumEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.main.util.doubleSub
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 兑换专区团购活动
 */
class ExchangeGroupExActivity : BaseViewModelActivity<ExchangeZoneGroupVM>() {

    /**
     * Set from the redBalance observer and used as the cap on deduction; while it is still 0.0,
     * nothing is deducted.
     */
    private var selectedCouponPrice = 0.0//选择的红包，默认使用红包
    /**
     * Always min(allPrice, selectedCouponPrice) after updateSelectedNum, and reused for the
     * confirmation text.
     */
    private var deductionPrice = 0.0//使用的红包
    /**
     * Sum of price times quantity for the current selection; the agentOrderNumEntity observer only
     * shows the bind dialog when this is above zero.
     */
    private var allPrice = 0.0//总商品价格

    private val goodAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }
    /**
     * Holds the list last delivered by exchangeGoodsLV; totals and the request are built from the
     * selectNum values of its entities.
     */
    private var goodsLv = arrayListOf<ExchangeGoodsEntity>()

    override fun getModelClass(): Class<ExchangeZoneGroupVM> = ExchangeZoneGroupVM::class.java
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("兑换专区").setRightIconVisible(true)
    }

    override fun getLayout(): Int = R.layout.activity_exchange_zone_group_ex

    /**
     * The adapter is bound and its entity manager registered before the shimmer placeholder is
     * shown; the balance request then fills selectedCouponPrice through initObserver.
     */
    override fun initEventAndData() {
        goodAdapter.initRecyclerView(findViewById(R.id.goodsRecyclerView))
        registerAdapter()
        findViewById<ShimmerRecyclerView>(R.id.goodsRecyclerView).showShimmerAdapter()
        mViewModel.getRedBalance()

        // The tip text is read from SPUtils under the EXCHANGE_GROUP_TIPS id, with an empty string
        // as the default, and is prefixed with fixed spaces.
        findViewById<TextView>(R.id.tv_zone_tips).text =
            "           ${SPUtils[this, H5.EXCHANGE_GROUP_TIPS.id.toString(), ""] as String}"
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.submitBtn -> {
                // Does not submit directly; the result arrives in the isFixedExchange observer,
                // which decides whether submitOrderExchangeGroup runs.
                mViewModel.isFixedExchange()
            }

            R.id.tvGroupRedDetail -> {// 红包明细
                ExchangeGroupRedDetailActivity.start(this@ExchangeGroupExActivity)
            }
        }
    }

    override fun initObserver() {
        mViewModel.redBalance.observe(this) {
            findViewById<TextView>(R.id.tvRedBalance).text = it.redBalance.priceFormat(24)
            findViewById<TextView>(R.id.tvRedUsedBalance).text = it.redUsedBalance.priceFormat(24)
            // Only the cap is updated here; totals already shown are not recomputed until the next
            // quantity change.
            selectedCouponPrice = it.redBalance.toDouble()
        }

        mViewModel.exchangeGoodsLV.observe(this) {
            goodAdapter.setAllData(it as List<Any>)
            findViewById<ShimmerRecyclerView>(R.id.goodsRecyclerView).hideShimmerAdapter()
            // Keeps the same list that was passed to the adapter, so quantity edits made through
            // the manager are what updateSelectedNum sums.
            goodsLv = it
        }


        mViewModel.subtotalUnPayEntity.observe(this) {
            showUnPayOrder(it)
        }

        mViewModel.isFixedExchange.observe(this) {
            showIsFixedExchange(it)
        }

        // An empty txtMsg means an agent order exists to ship with; a non-empty one is shown as a
        // message offering to go purchase instead.
        mViewModel.agentOrderNumEntity.observe(this) {
            val txtMsg = it.txtMsg
            if (txtMsg.isNullOrEmpty()) {
                if (allPrice > 0) showBindAgentOrder(it)
            } else {
                showNoAgentOrderToast(it.txtMsg)
            }
        }

        // Creation succeeded, so the user goes to the new order, and this screen finishes so it
        // cannot be resubmitted.
        mViewModel.createOrderExchangeEx.observe(this) {
            OrderDetailActivity.start(this, it.agentOrderId)
            finish()
        }
    }

    /**
     * The manager's updateSelectNum callback is the only trigger for recomputing totals in this
     * class.
     */
    private fun registerAdapter() {
        goodAdapter.register(
            ExchangeGoodsEntity::class.java,
            ExchangeGoodsGroupManager(
                updateSelectNum = {
                    updateSelectedNum()
                },
            )
        )
    }

    /**
     * Rebuilds the count and total from scratch on each call; for example, two goods at 40 plus
     * one at 20 give 3 items and allPrice 100.
     */
    private fun updateSelectedNum() {
        var selectedNum = 0
        allPrice = 0.0
        goodsLv.forEach {
            selectedNum += it.selectNum
            allPrice += it.good_price * it.selectNum
        }

        // Both branches amount to min(allPrice, selectedCouponPrice); with a balance of 50 and a
        // total of 100, deduction is 50, and with a total of 30 it is 30.
        deductionPrice = if (allPrice > selectedCouponPrice) {
            allPrice.coerceAtMost(selectedCouponPrice)
        } else allPrice

        // Continuing the example, 100 minus 50 gives 50 to pay, and a total of 30 covered fully by
        // the balance gives 0.
        val needPayPrice =
            if (allPrice > deductionPrice) {
                allPrice.doubleSub(deductionPrice)
            }else 0

        findViewById<TextView>(R.id.tv_all_price).text =
            SpanUtils()
                .append("总价")
                .setForegroundColor(getResourceColor(R.color.color_666666))
                .append(allPrice.priceFormat(15))
                .setForegroundColor(getResourceColor(R.color.color_FF48A4))
                .create()

        // With nothing selected, a fixed zero summary is shown instead of the computed amounts.
        if (selectedNum > 0) {
            findViewById<TextView>(R.id.tv_count_price).text =
                SpanUtils()
                    .append("共${selectedNum}件，已用兑换红包${deductionPrice.priceFormat()}，需支付")
                    .setForegroundColor(getResourceColor(R.color.color_999999))
                    .append("${needPayPrice.priceFormat()}")
                    .setForegroundColor(getResourceColor(R.color.color_FF48A4))
                    .create()
        } else {
            findViewById<TextView>(R.id.tv_count_price).text =
                "共0件，已用兑换红包¥0"
        }
    }


    //有未支付的兑换订单时提示前往查看，否则查询随单发货的订单
    private fun showUnPayOrder(it: GetSubtotalUnPayEntity) {
        // isBox means an unpaid exchange order exists; the dialog cannot be cancelled, so the user
        // either goes to that order or stays.
        if (it.isBox) {
            ComToastDialog.newInstance(
                null,
                it.msgInfo,
                "去查看兑换订单",
                null
            ).setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (data) {
                        OrderDetailActivity.start(mContext, it.agentOrderId)
                        finish()
                    }
                }
            }).hideCancel(true)
                .hideClose(true)
                .setCanCancel(false)
                .show(supportFragmentManager)
        } else {
            // With no unpaid order, the flow continues into the agent-order lookup handled by the
            // agentOrderNumEntity observer.
            mViewModel.getAgentOrderNum()
        }
    }


    //需要提示时弹窗，否则提交兑换
    private fun showIsFixedExchange(it: GetSubtotalUnPayEntity) {
        // When the server asks for a notice, only an information dialog appears and submission
        // stops there.
        if (it.isBox) {
            ComToastDialog.newInstance(
                null,
                it.msgInfo,
                "确认",
                null
            ).hideCancel(true)
                .show(supportFragmentManager)
        } else {
            submitOrderExchangeGroup()
        }
    }

    /**
     * Filled by submitOrderExchangeGroup and later serialised to JSON by showBindAgentOrder, so it
     * must be built before an order is created.
     */
    val requestData = mutableListOf<ExchangeZoneGroupRequestOrder>()

    //使用已有红包提交订单
    private fun submitOrderExchangeGroup() {
        // Cleared first so that goods deselected since the last attempt are not sent again.
        requestData.clear()
        goodsLv.forEach {
            if (it.selectNum > 0) {
                requestData.add(ExchangeZoneGroupRequestOrder(it.good_id.toInt(), it.selectNum))
            }
        }

        // Only goods with a positive selectNum are included, so an empty list means nothing was
        // chosen.
        if (requestData.isEmpty()) {
            showMsg("请选择结算商品")
            return
        }

        val exchangeTips =
            SpanUtils()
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

        // The callback acts only on a false response; in these dialogs true pairs with the
        // third-argument button, so false goes with the fourth, here the confirm label.
        ComToastDialog.newInstance(
            null,
            exchangeTips,
            "再看看",
            "确认兑换",
        ).hideClose(true)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (!data) {
                        mViewModel.getAgentOrderNum()
                    }
                }
            }).show(supportFragmentManager)
    }


    //提示兑换的商品将随该订单一起发货，确认后创建兑换订单
    private fun showBindAgentOrder(agentOrderNumEntity: GetAgentOrderNumEntity) {
        val placeOrder =
            SpanUtils()
                .append("当前兑换的商品将随订单：")
                .setForegroundColor(getResourceColor(R.color.color_666666))
                .append(agentOrderNumEntity.agentOrderNum)
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .append("一起发货，您可在该订单详情中查看")
                .setForegroundColor(getResourceColor(R.color.color_666666))
                .create()

        // A false response sends the current requestData as JSON to create the order; the other
        // choice just closes the dialog.
        ComToastDialog.newInstance(
            null,
            placeOrder,
            "取消兑换",
            "确认兑换"
        ).hideClose(true)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (!data) {
                        mViewModel.createOrderExchangeGroupEx(Gson().toJson(requestData))
                    }
                }
            }).show(supportFragmentManager)
    }

    /**
     * A true response, paired with the third-argument purchase label, opens the shopkeeper order
     * screen, and this activity stays open.
     */
    private fun showNoAgentOrderToast(txtMsg: String?) {
        ComToastDialog.newInstance(
            null,
            txtMsg,
            "前往采购",
            "取消"
        ).hideClose(true)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (data) {
                        ShopkeeperOrderActivity.start(mContext)
                    }
                }
            }).show(supportFragmentManager)
    }

    companion object {
        /**
         * sourceOrderId is put in the intent under the key "sourceOrderId", and an empty string is
         * sent when none is given.
         */
        fun start(context: Context, sourceOrderId: String = "") {
            val intent = Intent()
            intent.setClass(context, ExchangeGroupExActivity::class.java)
            // CLEAR_TOP means that if an instance of this activity is already in the task, the
            // activities above it are removed.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("sourceOrderId", sourceOrderId)
            context.startActivity(intent)
        }
    }
}
