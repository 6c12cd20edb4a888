/*
 * Runs an exchange-zone screen where the user picks one exchange coupon and some goods quantities,
 * then places an exchange order tied to an existing agent order. Setup asks the view model for
 * banner/tip config and the first coupon page, and LiveData observers fill the two lists. The
 * selected coupon id and price, the goods list and the computed total live in fields shared by the
 * click handlers. Submitting runs a chain: validate, show a confirm dialog, fetch the agent order
 * number, show a bind-or-purchase dialog, then create the order and open its detail page.
 */
package com.garvinex.main.mvvm.order.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View

import com.bumptech.glide.Glide
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.gson.Gson
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.brick.ExchangeZoneCouponMzManager
import com.garvinex.main.mvvm.order.brick.ExchangeZoneGoodsMzManager
import com.garvinex.main.mvvm.order.entity.ExchangeCouponEntity
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetAgentOrderNumEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.main.mvvm.order.entity.RequestOrderExchange
import com.garvinex.main.mvvm.user.vm.ExchangeZoneVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_exchange_zone_mz.*

import java.util.Collections

/**
 * @description 兑换专区
 */
@Deprecated("no longer use")
@SuppressLint("SetTextI18n")
class ExchangeZoneMzActivity : BaseViewModelActivity<ExchangeZoneVM>() {

    private val goodAdapter by lazy { MultipleViewAdapter() }
    /**
     * Overrides the empty layout so a user with no coupons sees a dedicated empty view instead of
     * a blank horizontal list.
     */
    private val couponAdapter by lazy {
        object : MultipleViewAdapter() {
            override fun getEmptyLayoutId(): Int {
                return R.layout.view_exchange_coupon_empty
            }
        }
    }

    /**
     * Same list the coupon adapter displays, so a click position indexes straight into it.
     */
    private var couponLv: List<ExchangeCouponEntity> = emptyList()
    /**
     * Money of the chosen coupon, 0.0 until one is chosen; subtracted from the goods total when
     * the amount to pay is computed.
     */
    private var selectedCouponPrice: Double = 0.toDouble()
    /**
     * Recomputed only by updateSelectedNum; the submit dialog shows whatever value that last
     * produced.
     */
    private var allPrice: Double = 0.toDouble()
    /**
     * Stays empty until a coupon is preselected or clicked; submitOrderExchange refuses to
     * continue while it is empty.
     */
    private var selectedCouponId: String = ""
    /**
     * Holds the same list object handed to the goods adapter, so selectNum values read here are
     * those on the displayed entities.
     */
    private var goodsLv: ArrayList<ExchangeGoodsEntity> = ArrayList()

    override fun getModelClass(): Class<ExchangeZoneVM> = ExchangeZoneVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("兑换专区").setRightIconVisible(true)
    }

    override fun getLayout(): Int = R.layout.activity_exchange_zone_mz

    override fun initEventAndData() {
        couponAdapter.initRecyclerViewHorizontal(couponRecyclerView)
        goodAdapter.initRecyclerView(goodsRecyclerView)
        //获取专区文案
        mViewModel.getConfigInfo()
        //获取兑换券
        mViewModel.getExchangeCouponList(1)
        registerAdapter()
        (goodsRecyclerView as ShimmerRecyclerView).showShimmerAdapter()
    }


    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.submitBtn -> submitOrderExchange()
            else -> {
            }
        }
    }

    override fun initObserver() {
        mViewModel.mdConfigList.observe(this) { data ->
            data.forEach {
                // Each config item is checked against both type ids independently; an item
                // matching neither is ignored.
                if (it.typeId == H5.EXCHANGE_ZONE_BANNER_MZ.id) {
                    //头部图片
                    Glide.with(this).load(it.url).into(iv_exchange_bg)
                }
                if (it.typeId == H5.EXCHANGE_ZONE_TEXT.id) {
                    //文案
                    tv_zone_tips.text = "            " + it.url
                }
            }
        }
        // Marks the coupon whose sourceOrderId equals the launch extra as selected and swaps it to
        // index 0, so it shows first; e.g. a match at index 2 trades places with the coupon at
        // index 0.
        mViewModel.exchangeCouponLV.observe(this) { data ->
            data.forEachIndexed { index, couponBean ->
                //预选来源订单对应的兑换券
                if (couponBean.sourceOrderId == intent.getStringExtra("sourceOrderId")) {
                    couponBean.isSelected = true
                    selectedCouponId = couponBean.id
                    selectedCouponPrice = couponBean.money
                    Collections.swap(data, index, 0)
                }
            }
            couponLv = data
            couponAdapter.setAllData(couponLv)
        }
        mViewModel.exchangeGoodsLV.observe(this) { data ->
            goodAdapter.setAllData(data as List<Any>)
            (goodsRecyclerView as ShimmerRecyclerView).hideShimmerAdapter()
            // Stored after the adapter gets the data, so goodsLv and the displayed list are the
            // same object.
            goodsLv = data
        }
        //兑换下单
        mViewModel.createOrderExchange.observe(this) {
            //下单成功跳转到订单详情
            OrderDetailActivity.start(this, it.agentOrderId)
            // Closes the exchange screen so going back from the order detail does not return here.
            finish()
        }
        mViewModel.subtotalUnPayEntity.observe(this) {
            showUnPayOrder(it)
        }
        mViewModel.agentOrderNumEntity.observe(this) {
            // An empty or missing txtMsg means an agent order is available to bind; otherwise
            // txtMsg is shown with an option to go purchasing.
            if (it.txtMsg.isNullOrEmpty())
                showBindAgentOrder(it)
            else{
                showNoAgentOrderToast(it.txtMsg)
            }
        }
    }

    private fun showNoAgentOrderToast(txtMsg: String?) {
        ComToastDialog.newInstance(content = txtMsg,
            leftText = "前往采购",
            rightText = "取消")
            .hideClose(true)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(responseData: Boolean) {
                    // In every dialog in this screen, true is paired with the left button's text
                    // and false with the right one's.
                    if (responseData) {
                        //页面跳转
                        ShopkeeperOrderActivity.start(mContext)
                    }
                }
            })
            .show(supportFragmentManager)
    }


    private fun showBindAgentOrder(agentOrderNumEntity: GetAgentOrderNumEntity) {
        // Rebuilt at confirm time from the current selectNum values; only goods with a positive
        // count go into the JSON sent with the order.
        var requestData = mutableListOf<RequestOrderExchange>()
        goodsLv.forEach {
            if (it.selectNum > 0) {
                requestData.add(RequestOrderExchange(it.good_id, it.selectNum))
            }
        }
        val tips = SpanUtils()
            .append("当前兑换的商品将随订单：")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append(agentOrderNumEntity.agentOrderNum)
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("一起发货，您可在该订单详情中查看")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .create()
        ComToastDialog.newInstance(content = tips,
            leftText = "取消兑换",
            rightText = "确认兑换")
            .hideClose(true)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(responseData: Boolean) {
                    // true matches the left "cancel exchange" button, so only the right "confirm"
                    // button creates the order against the bound agent order.
                    if (responseData) {
                        //取消兑换
                    } else {
                        //继续下单
                        mViewModel.createOrderExchange(
                            selectedCouponId,
                            Gson().toJson(requestData),
                            5,
                            agentOrderNumEntity.agentOrderId
                        )
                    }
                }
            })
            .show(supportFragmentManager)
    }

    /**
     * 检查兑换券和商品是否已选择并确认兑换
     */
    private fun submitOrderExchange() {
        // Used only to check that something is selected; the actual request list is rebuilt later
        // in showBindAgentOrder.
        val requestData = goodsLv.filter { it.selectNum > 0 }
        when {
            selectedCouponId.isEmpty() -> showMsg("请选择兑换券")
            requestData.isEmpty() -> showMsg("请选择结算商品")
            else -> {
                val tips = SpanUtils()
                    .append("本次使用兑换券金额")
                    .setForegroundColor(getResourceColor(R.color.color_666666))
                    .append((selectedCouponPrice.priceFormat2()) + "元")
                    .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                    .append("，您选择兑换的商品总价为")
                    .setForegroundColor(getResourceColor(R.color.color_666666))
                    .append((allPrice.priceFormat2()) + "元")
                    .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                    .appendLine("。")
                    .setForegroundColor(getResourceColor(R.color.color_666666))
                    .append("兑换券不支持找零，可以补差。")
                    .setForegroundColor(getResourceColor(R.color.color_666666))
                    .create()
                ComToastDialog.newInstance(content = tips,
                    leftText = "再看看",
                    rightText = "确认兑换")
                    .hideClose(true)
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(responseData: Boolean) {
                            // The right "confirm" button (false) starts the next step by
                            // requesting the agent order number; its result arrives through the
                            // agentOrderNumEntity observer.
                            if (!responseData) {
                                //获取可以绑定的订单
                                mViewModel.getAgentOrderNum()
                            }
                        }
                    })
                    .show(supportFragmentManager)
            }
        }

    }


    /**
     * 注册兑换券和商品列表的适配器
     */
    private fun registerAdapter() {
        couponAdapter.register(
            ExchangeCouponEntity::class.java,
            ExchangeZoneCouponMzManager()
        )
        // Keeps exactly one coupon selected: each entry's isSelected becomes true only for the
        // clicked position, then totals are recomputed with the new coupon price and the whole
        // list is redrawn.
        couponAdapter.setOnItemClickListener { _, _, position ->
            selectedCouponId = couponLv[position].id
            selectedCouponPrice = couponLv[position].money
            for (index in couponLv.indices) {
                couponLv[index].isSelected = position == index

            }
            updateSelectedNum()
            couponAdapter.notifyDataSetChanged()
        }


        // The goods manager's callback recomputes totals whenever the user changes a quantity.
        goodAdapter.register(
            ExchangeGoodsEntity::class.java,
            ExchangeZoneGoodsMzManager {
                //刷新已选价格和个数
                updateSelectedNum()
            })
    }

    /**
     * 展示去完成订单
     */
    private fun showUnPayOrder(it: GetSubtotalUnPayEntity) {
        // When isBox is false nothing is shown; otherwise the dialog cannot be cancelled, closed
        // or dismissed, so its only action opens the order detail and finishes this screen.
        if (it.isBox) {
            ComToastDialog.newInstance(content = it.msgInfo, leftText = "去查看兑换订单")
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(responseData: Boolean) {
                        if (responseData) {
                            //去查看兑换订单
                            OrderDetailActivity.start(mContext, it.agentOrderId)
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


    /**
     * 更新已选商品的数量和价格
     */
    private fun updateSelectedNum() {
        // Sums quantities and price times quantity over all goods; e.g. 2 × 12.5 plus 1 × 30 gives
        // count 3 and allPrice 55.0.
        var count = 0
        allPrice = 0.toDouble()
        goodsLv.forEach {
            count += it.selectNum
            allPrice += it.good_price * it.selectNum
        }
        // Clamped at zero because coupons give no change: a 50 coupon on 55.0 leaves 5.0 to pay,
        // while an 80 coupon leaves 0.
        val needPayPrice = if ((allPrice - selectedCouponPrice) > 0)
            (allPrice - selectedCouponPrice)
        else 0
        tv_all_price.text = SpanUtils()
            .append("总价")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append(allPrice.priceFormat(15))
            .setForegroundColor(getResourceColor(R.color.color_F80022))
            .create()


        if (count > 0) {
            tv_count_price.text = SpanUtils()
                .append("共${count}件，已用兑换券${selectedCouponPrice.priceFormat()}，需支付")
                .setForegroundColor(getResourceColor(R.color.color_999999))
                .append(needPayPrice.priceFormat())
                .setForegroundColor(getResourceColor(R.color.color_F80022))
                .create()
        } else {
            // With no goods selected this fixed text is shown even if a coupon is selected.
            tv_count_price.text = "共0件，已用兑换券¥0"
        }
    }

    companion object {
        /**
         * The source order id passed here is what the coupon observer compares against to
         * preselect a coupon.
         */
        fun start(context: Context, sourceOrderId: String = "") {
            val intent = Intent()
            intent.setClass(context, ExchangeZoneMzActivity::class.java)
            //清除任务栈中位于目标Activity之上的页面
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("sourceOrderId", sourceOrderId)
            context.startActivity(intent)
        }
    }
}
