/*
 * Runs a redemption screen where the user picks one exchange coupon and a quantity of goods to
 * redeem it for, under two brand tabs. Setup wires the tabs, load-more paging and both lists, then
 * requests configuration and activity state. Each brandIdType value sets the brand and loads page
 * one. Each totalEntity result fills the coupons, replaces or appends goods, reapplies the
 * selected coupon's purchase limits and may raise an unpaid-order dialog. The coupon id and price,
 * brand, page and goodsLv are shared across these steps, and submitting turns them into an order
 * request after a confirmation dialog.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.brick.ExchangeZoneCouponManager
import com.garvinex.main.mvvm.order.brick.ExchangeZoneGoodsManager
import com.garvinex.main.mvvm.order.entity.ExchangeCouponEntity
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.main.mvvm.order.entity.RequestOrderExchange
import com.garvinex.main.mvvm.user.vm.ExchangeZoneVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_exchange_zone.*
import java.util.ArrayList
import java.util.Collections

class ExchangeZoneActivity : BaseViewModelActivity<ExchangeZoneVM>() {

    private val goodAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }
    /**
     * The coupon list uses its own empty layout, so a brand with no coupons shows a dedicated
     * placeholder instead of the adapter's default.
     */
    private val couponAdapter: MultipleViewAdapter by lazy {
        object :MultipleViewAdapter(){
            override fun getEmptyLayoutId(): Int {
              return  R.layout.view_exchange_coupon_empty
            }
        }
    }
    //兑换需要传跳转入口带过来的品牌id.默认美妆
    private val jumpTargetBrandId: String by lazy { intent?.getStringExtra("currentBrandId") ?: Category.MZ.key }

    //兑换券list
    private var couponLv: List<ExchangeCouponEntity> = emptyList()

    //商品list
    private var goodsLv = ArrayList<ExchangeGoodsEntity>()

    //已勾选兑换券
    private var selectedCouponId = ""
    //已勾选兑换券价格
    private var selectedCouponPrice=0.0
    /**
     * Sent with every goods request; changed by the tabs, by brandIdType and by the unpaid-order
     * dialog.
     */
    private var brandId=Category.MZ.key
    /**
     * Recomputed from goodsLv in updateSelectedNum and read again by the confirmation dialog when
     * submitting.
     */
    private var allPrice=0.0
    /**
     * Page 1 means the next result replaces the goods, while later pages append; it only advances
     * after a full page of 10 goods.
     */
    private var currentPage=1

    override fun getModelClass(): Class<ExchangeZoneVM> = ExchangeZoneVM::class.java
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("兑换专区").setRightIconVisible(true)
    }
    override fun getLayout(): Int = R.layout.activity_exchange_zone

    /**
     * Tab clicks reset the page and the coupon choice before reloading. Pull-to-refresh is off, so
     * paging only moves forward through load-more.
     */
    override fun initEventAndData() {
       top_label_beauty.setOnClickListener {
           chooseMzBrand()
           loadData()
       }
        top_label_health.setOnClickListener {
            chooseDjkBrand()
            loadData()
        }

        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            loadData()
        }
        couponAdapter.initRecyclerViewHorizontal(couponRecyclerView)
        goodAdapter.initRecyclerView(goodsRecyclerView)
        mViewModel.getConfigInfo()
        // Item types must be registered before any result reaches the adapters.
        registerAdapter()

        initRequest()
    }

    /**
     * Resetting the page to 1 makes the next load replace the goods list rather than append to it.
     */
    private fun chooseDjkBrand() {
        top_label_beauty.isSelected = false
        top_label_health.isSelected = true
        brandId = Category.DJK.key
        currentPage = 1
        resetValues()
    }

    private fun chooseMzBrand() {
        top_label_beauty.isSelected = true
        top_label_health.isSelected = false
        brandId = Category.MZ.key
        currentPage = 1
        resetValues()
    }

    override fun initObserver() {
        mViewModel.mdConfigList.observe(this) { list ->
            list.forEach {
                // A banner entry loads its url as the background image, with a local fallback. A
                // tips entry uses its url field as the tip text.
                when(it.typeId){
                    H5.EXCHANGE_ZONE_BANNER.id->{
                        Glide.with(this)
                            .load(it.url)
                            .error(R.mipmap.exchange_zone_bg)
                            .into(iv_exchange_bg)
                    }
                    H5.ACTIVITY_EXCHANGE_TIPS.id -> {
                        tipsText.text = it.url
                    }
                }
            }
        }
        mViewModel.createOrderExchange.observe(this,{
            OrderDetailActivity.start(this,it.agentOrderId)
            finish()
        })
        mViewModel.totalEntity.observe(this,{
            //刷新从详情页面返回，第一次默认选中订单中已使用的兑换券
            if(it.couponList!=null && selectedCouponId.isEmpty()){
               it.couponList?.apply {
                   forEachIndexed { index, exchangeCouponEntity ->
                       if (exchangeCouponEntity.sourceOrderId == intent.getStringExtra("sourceOrderId")){
                           exchangeCouponEntity.isSelected = true
                           selectedCouponId=exchangeCouponEntity.id
                           selectedCouponPrice=exchangeCouponEntity.money
                           Collections.swap(this, index, 0)
                       }
                   }
               }
            }
            // A null coupon list is shown as empty, so couponLv never holds null.
            couponLv = it.couponList ?: ArrayList()
            couponAdapter.setAllData(couponLv)
            val goodsList = it.goodsList
            if (currentPage == 1) {
                goodAdapter.setAllData(goodsList as List<Any>?)
            } else {
                goodAdapter.addData(goodsList as List<Any>?)
            }
            refreshLayout.finishLoadMore()
            // Fewer than 10 goods marks the last page. For example, 7 goods stops load-more, while
            // 10 keeps it open and advances the page.
            if ((goodsList?.size ?: 0) < 10) {
                refreshLayout.setNoMoreData(true)
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.setNoMoreData(false)
                refreshLayout.finishLoadMore(500)
            }
            val selectedCoupon = mViewModel.exchangeCouponLV.value?.firstOrNull { it.isSelected } //可主动取消券，为null时不走匹配规则
            selectedCoupon?.apply {
                // The limits are reapplied so that newly loaded goods also get the selected
                // coupon's caps and zeroed quantities.
                matchLimitGoods(selectedCoupon)
            }
            // goodsLv mirrors every loaded page and is the only source for totals and for the
            // order request.
            if (currentPage == 1) {
                goodsLv.clear()
            }
            goodsList?.let { good ->
                goodsLv.addAll(good)
            }

            // Totals are redrawn only on page 1. Later pages add goods that start with no quantity
            // chosen.
            if (currentPage == 1){
                updateSelectedNum()
            }
            if ((goodsList?.size ?: 0) >= 10) {
                currentPage++
            }
            // A subtotal in the result may open the unpaid-order dialog.
            it.subTotalEntity?.let { unPayEntity ->
               showUnPayOrder(unPayEntity)
            }

        })
        mViewModel.brandIdType.observe(this,{ it ->
            when {
                //一键切换到用券里面的商品品牌类型handler:1-切换美妆，2-切换大健康，3-跳转到最初的跳转入口即可
                it?.let { it } == 3 -> {
                    brandId = jumpTargetBrandId
                    if (brandId == Category.DJK.key) {
                        chooseDjkBrand()
                    } else {
                        chooseMzBrand()
                    }
                }
                it?.let { it } == 1 -> {
                    brandId = Category.MZ.key
                    goneViews(top_label_health)
                    top_label_beauty.isSelected = true
                }
                it?.let { it } == 2 -> {
                    brandId = Category.DJK.key
                    goneViews(top_label_beauty)
                    top_label_health.isSelected = true
                }
            }
            loadData()
        })
    }
    /**
     * Clears only the id and price; coupon isSelected flags and goods limits are left as they are.
     */
    private fun resetValues() {
        selectedCouponId = ""
        selectedCouponPrice = 0.0
    }
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.submitBtn -> {
                submitOrderExchange()
            }
        }
    }

    /**
     * Collects only goods with a positive quantity. A missing coupon is reported before missing
     * goods, and nothing is sent until the dialog is answered.
     */
    private fun submitOrderExchange() {
        val requestData = ArrayList<RequestOrderExchange>()
        goodsLv.forEach {
            if (it.selectNum > 0) {
                requestData.add(RequestOrderExchange(it.good_id, it.selectNum))
            }
        }
        if (selectedCouponId.isEmpty()) {
            showMsg("请选择兑换券")
            return
        }
        if (requestData.isEmpty()) {
            showMsg("请选择结算商品")
            return
        }
        val tips = SpanUtils()
            .append("本次使用兑换券金额")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append("${selectedCouponPrice.priceFormat2()}元")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("，您选择兑换的商品总价为")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append("${allPrice.priceFormat2()}元")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .appendLine("。")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append("兑换券不支持找零，可以补差。")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .create()
        ComToastDialog.newInstance(null, tips, "再看看", "确认兑换")
            .hideClose(true)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    // Only a false response sends the order; the goods list is serialized to JSON
                    // with Gson.
                    if (!data) {
                        mViewModel.createOrderExchange(selectedCouponId, Gson().toJson(requestData))
                    }
                }
            })
            .show(supportFragmentManager)
    }
    private fun registerAdapter() {
        couponAdapter.register(ExchangeCouponEntity::class.java, ExchangeZoneCouponManager())
        // Marks only the tapped coupon as selected, stores its id and price, applies its purchase
        // limits and then redraws the totals.
        couponAdapter.setOnItemClickListener { adapter, view, position ->
            selectedCouponId = couponLv[position].id
            selectedCouponPrice = couponLv[position].money
            couponLv.forEachIndexed { index, exchangeCouponEntity ->
                exchangeCouponEntity.isSelected = position == index
            }
            couponAdapter.notifyDataSetChanged()
            matchLimitGoods(couponLv[position])
            updateSelectedNum()
        }
        // The goods item manager calls back whenever a quantity changes, so the totals stay
        // current.
        goodAdapter.register(ExchangeGoodsEntity::class.java, ExchangeZoneGoodsManager {
            updateSelectedNum()
        })
    }
    /**
     * Clears any earlier limit first: each good with a nonzero localLimitNum goes back to 0 and
     * has its quantity zeroed. Then each rule caps the good whose good_id matches the rule's
     * goodsId as a string. A rule with goodsId 42 and buyMaxNum 2 gives good "42" a limit of 2 and
     * a quantity of 0.
     */
    private fun matchLimitGoods(exchangeCouponEntity: ExchangeCouponEntity) {
        goodAdapter.allData.forEach {
            val realEntity = (it as ExchangeGoodsEntity)
            if (realEntity.localLimitNum != 0) {
                realEntity.localLimitNum = 0
                realEntity.selectNum = 0
                goodAdapter.notifyItemChanged(goodAdapter.allData.indexOf(realEntity))
            }
        }
        // With no rules, every loaded good is left without a limit after the clearing pass.
        if (exchangeCouponEntity.buyRule == null || exchangeCouponEntity.buyRule.isNullOrEmpty()) {
            return
        }
        // Only goods already in the adapter are matched; later pages get their limits when the
        // next result reapplies them.
        exchangeCouponEntity.buyRule.forEach { ruleEntity ->
            goodAdapter.allData.find { (it as ExchangeGoodsEntity).good_id == ruleEntity.goodsId.toString() }
                ?.apply {
                    (this as ExchangeGoodsEntity).localLimitNum = ruleEntity.buyMaxNum
                    this.selectNum = 0
                    goodAdapter.notifyItemChanged(goodAdapter.allData.indexOf(this))
                }
        }
    }

    /**
     * Acts only when isBox is set. The second button offers the other brand, and hideCancel is
     * passed true unless brandIdType is 3.
     */
    private fun showUnPayOrder(unPayEntity: GetSubtotalUnPayEntity) {
        if (unPayEntity.isBox){
            val cancelStr = if (brandId == Category.DJK.key) {
                "兑换美妆商品"
            } else {
                "兑换大健康商品"
            }
            val canChangeBox = mViewModel.brandIdType.value != 3

            ComToastDialog.newInstance(
                null,
                unPayEntity.msgInfo,
                "去查看兑换订单",
                cancelStr,
                2
            )
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        // True opens the unpaid order and closes this screen. False switches to
                        // the other brand, which clears the page and coupon, and reloads.
                        if (data) {
                            OrderDetailActivity.start(mContext, unPayEntity.agentOrderId)
                            finish()
                        } else {
                            if (brandId == Category.MZ.key) {
                                chooseDjkBrand()
                            } else {
                                chooseMzBrand()
                            }
                            loadData()
                        }
                    }
                })
                .hideCancel(canChangeBox)
                .hideClose(true)
                .setCanCancel(false)
                .show(supportFragmentManager)
        }

    }

    override fun initRequest() {
        super.initRequest()
        // After the base requests, asks the view model for the activity state.
        mViewModel.getHeroActivityState()
    }

    private fun loadData() {
        // The first argument is always 1; the brand and page come from the current state.
        mViewModel.getTotalEntity(1, brandId, currentPage)
    }

    private fun updateSelectedNum() {
        // Sums quantities and price times quantity over goodsLv. The amount due is the total minus
        // the coupon, never below zero. Goods of 30×2 and 15×1 total 75; with a 50 coupon 25 is
        // due, and with a 100 coupon 0 is due.
        var num = 0;
        allPrice = 0.0
        goodsLv.forEach {
            num += it.selectNum
            allPrice += it.good_price * it.selectNum
        }
        val priceDiff=if (allPrice -selectedCouponPrice >0){allPrice-selectedCouponPrice} else 0
        tv_all_price.text = SpanUtils().append("总价")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append(allPrice.priceFormat(15)).setForegroundColor(getResourceColor(R.color.color_ffa737))
            .create()
        if (num > 0) {
            tv_count_price.text = SpanUtils().append("共${num}件，已用兑换券${selectedCouponPrice.priceFormat()}，需支付")
                .setForegroundColor(getResourceColor(R.color.color_999999))
                .append(priceDiff.priceFormat())
                .setForegroundColor(getResourceColor(R.color.color_ff84da))
                .create()
        } else {
            // With nothing chosen, a fixed zero summary is shown without the coupon price.
            tv_count_price.text = "共0件，已用兑换券\u00a50"
        }

    }

    companion object {
        /**
         * CLEAR_TOP reuses an existing instance on the back stack. sourceOrderId picks the
         * preselected coupon, and currentBrandId becomes the brand used when brandIdType is 3.
         */
        fun start(context: Context,sourceOrderId:String="",currentBrandId:String=Category.MZ.key) {
            val intent = Intent()
            intent.setClass(context, ExchangeZoneActivity::class.java)
            intent.flags= Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("sourceOrderId",sourceOrderId)
            intent.putExtra("currentBrandId", currentBrandId)
            context.startActivity(intent)
        }
    }
}
