/*
 * Lets the user choose quantities of purchase vouchers in a two-column grid, shows the running
 * total with a gift tip, and on confirmation asks the view model to create an order from the
 * chosen items. The view model pushes the balance, banner pictures and voucher tiers through
 * LiveData, and the tiers fill the adapter. Each time the adapter calls back, updateValue
 * recomputes the totalValue and discount getters from the adapter data. The discount getter also
 * sets giftAmount, so it must run before giftAmount is read. The payment choice lives in the
 * checked state of the two pay views.
 */
package com.garvinex.main.mvvm.main.activity

import android.graphics.Color
import android.widget.ImageView
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.video.banner.loader.ImageViewLoader
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.NewBuyTicketAdapter
import com.garvinex.main.mvvm.main.entity.DiscountConfig
import com.garvinex.main.mvvm.main.entity.MixedAccountPics
import com.garvinex.main.mvvm.main.vm.NewBuyTicketVM
import com.garvinex.main.mvvm.user.activity.MyAccountActivity
import com.garvinex.main.util.dp2px
import com.garvinex.main.util.doubleSub
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.main.widget.SpaceItemDecoration
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_new_buy_ticket.*

/**
 * 购买采购券
 */
class NewBuyTicketActivity : BaseViewModelActivity<NewBuyTicketVM>() {
    // Written only by the discount getter; updateValue reads it after evaluating discount.
    private var giftAmount: Double = 0.0
    private val adapter by lazy {
        // The adapter gets updateValue as its callback, so the total and the tip are redrawn
        // whenever the adapter invokes it.
        NewBuyTicketAdapter {
            updateValue()
        }
    }

    override fun getModelClass(): Class<NewBuyTicketVM> {
        return NewBuyTicketVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("买采购券").setRightIconVisible(true).lineVisible = (false)
    }


    override fun getLayout(): Int {
        return R.layout.activity_new_buy_ticket
    }

    override fun initEventAndData() {
        // With Alipay turned off in the config, WeChat is preselected so that an order never goes
        // out with neither method checked.
        if(MDConfig.isEnableAliPay.not()){
            selectWeChatPay(true)
        }
        MDConfig.gonePayViews(1, wechatPay, middleLine)
        MDConfig.gonePayViews(2, alipay, middleLine)
        // The grid does not scroll on its own; it scrolls with the surrounding layout instead.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(SpaceItemDecoration(dp2px(10f), 2))
        recyclerView.adapter = adapter
        val level = MDConfig.IDENTITY_LEVEL
        // Levels above GREEN_LEVEL hide the upgrade link and show only the no-withdrawal warning;
        // other users get the link to the store application page.
        if (level > Level.GREEN_LEVEL.key) {
            goneViews(ic_center_jump)
            ic_center_title.text = "当前页面仅供于买采购券，"
            ic_center_content.text = "且采购券不支持提现和退款，请谨慎购买！"
        } else {
            showViews(ic_center_jump)
            ic_center_title.text = "当前页面仅供于买采购券，如需升级开店"
            ic_center_content.text = "请点击前往"
        }
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getBalance()
    }

    override fun onResume() {
        super.onResume()
        // The balance is fetched again on return only when the view model's flag asks for it.
        if (mViewModel.isNeedReFetchInfo) mViewModel.getBalance()
    }

    override fun initObserver() {
        mViewModel.brandBalanceLV.observe(this, {
            balance_tv.text =
                SpanUtils().append("采购券账户：").append("${it.priceFormat2()}元").setFontSize(16, true)
                    .setForegroundColor(Color.parseColor("#ff98a0")).create()
        })
        mViewModel.mixedAccountPics.observe(this, {
            initBanner(it)
        })
        mViewModel.ticketValuesLV.observe(this, {
            adapter.setNewData(it)
        })
        // A WeChat payment event refreshes the balance shown on this page.
        LiveEventBus.get<String>("COMMAND_PAY_BY_WX").observe(this) {
            mViewModel.getBalance()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // Tapping the pay method that is already checked does nothing.
            R.id.wechatPay -> {
                if (!wechatPay.isSelected) {
                    selectWeChatPay(true)
                }
            }
            R.id.alipay -> {
                if (!alipay.isSelected) {
                    selectWeChatPay(false)
                }
            }
            R.id.submitBtn -> {
                // totalValue is rebuilt from the adapter data on every read, so it always reflects
                // the current quantities.
                if (totalValue > 0) {
                    showBuyDialog()
                } else {
                    ToastUtil.shortShow("请您选择采购券")
                }
            }
            R.id.ic_center_jump -> {
                ApplyStoreWebActivity.start(parameterEntity = ParameterEntity(
                    context = this,
                    h5TYPE = H5.REGISTER_PINK.id))
                // The activity closes after opening the next page, here and for the account link
                // below.
                finish()
            }
            R.id.tv_to_account -> {
                MyAccountActivity.start(mContext, Category.CGQ.key)
                finish()
            }
        }
    }
    private fun showBuyDialog() {
        // Totals above 300000 only show the limit notice and create no order; exactly 300000 still
        // goes through.
        if (totalValue > 300000) {
            ComToastDialog.newInstance("提示", "为保证您的账户安全，本次采购券充值活动限30万！", "确认").show(
                supportFragmentManager)
        } else {
            ComToastDialog.newInstance("提示", "采购券一旦购买均不支持提现和退款噢！", "确认购买").setOnResponseListener(object :ResponseListener<Boolean>{
                override fun response(data: Boolean) {
                    if(data){
                        // Only items with a count above zero are serialized, and the order reads
                        // the pay method from the Alipay view's checked state.
                        mViewModel.createOrder(mContext,Gson().toJson(adapter.data.filter {  it.goodsCount > 0 }),alipay.isChecked)
                    }
                }
            }).show(supportFragmentManager)
        }
    }

    /**
     * 更新采购券价格
     */
    internal  fun updateValue() {
        //充值200元可送10元，再充值100元
        val diffCount = discount.goodsPrice.doubleSub(totalValue).priceFormat2()
        // Example with tiers priced 100, 200 and 300 and a total of 150: discount returns the 200
        // tier, so diffCount is 50.00 and the tip names that tier's gift. When the total is above
        // every tier, discount returns the first tier, the difference is not positive and the tip
        // is empty.
        tvTips.text = if (discount.giftAmount > 0 && diffCount.toDouble() > 0) ("再充值" + diffCount + "可送" + discount.giftAmount.priceFormat2() + "，") else ""
        // The gift suffix appears only when a gift applies and something is selected.
        montyTv.text =
            SpanUtils().append("¥").setFontSize(14, true).append("${totalValue.priceFormat2()}")
                .setFontSize(18, true).append(if (giftAmount <=0 || totalValue <= 0 ) "" else " 送${giftAmount.priceFormat2()}").setFontSize(
                14,
                true)
                .create()

    }
    /**
     * 获取采购券的总价格
     */
    private val totalValue: Double
        get() {
            // An empty adapter yields 0.0, which the submit button treats as nothing selected.
            var totalValue = 0.00
            adapter.data.forEach {
                totalValue += it.goodsCount * it.goodsPrice
            }
            return totalValue
        }
    /**
     * 获取赠送优惠信息
     */
    private val discount: DiscountConfig
        get() {
            val dataList = adapter.data
            // Needs at least one tier; it is also the result when no tier's price is above the
            // total.
            var temp = dataList[0]
            var diffNumTemp = 0.0
            giftAmount = 0.0
            // The loop stops at the first tier priced above the total, so tiers are expected in
            // ascending price order. With tiers of 100, 200 and 300 and gifts of 0, 10 and 20, a
            // total of 250 stops at index 2, takes the gift 10 from index 1 and returns the 300
            // tier.
            for (index in 0 until dataList.size) {
                diffNumTemp = dataList[index].goodsPrice - totalValue
                if (diffNumTemp == 0.0) {
                    giftAmount = dataList[index].giftAmount
                }
                if (diffNumTemp > 0) {
                    // The gift only switches to the lower tier from the third entry onward; for
                    // the first two entries giftAmount stays zero unless an exact match set it.
                    if (index > 1) {
                        giftAmount = dataList[index - 1].giftAmount
                    }
                    temp = dataList[index]
                    break
                }
            }
            // Above the highest tier, the gift of the last tier applies and the returned tier
            // stays the first one.
            if (totalValue > dataList[dataList.size - 1].goodsPrice) {
                giftAmount = dataList[dataList.size - 1].giftAmount
            }
            return temp
        }
    private fun initBanner(data: List<MixedAccountPics>) {
        banner_ticket.setImages(data).isAutoPlay(true).setImageLoader(object : ImageViewLoader() {
            override fun displayImage(context: Context, path: Any, view: ImageView) {
                // Each banner item is a MixedAccountPics, and its description is loaded as the
                // image source.
                val bannerBean = path as MixedAccountPics
                Glide.with(context.applicationContext).load(bannerBean.description)
                    .transform(CenterCrop(), GlideRoundTransform(0)).into(view)
            }
        }).start()
    }


    /**
     * 是否选择微信支付
     */
    private var currentPayType = 1
    // Keeps the two pay views mutually exclusive and records 1 for WeChat or 2 for Alipay.
    private fun selectWeChatPay(wePay: Boolean) {
        wechatPay.isChecked = wePay
        alipay.isChecked = !wePay
        currentPayType = if (wePay) 1 else 2

    }
}
