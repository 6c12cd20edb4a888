/*
 * Drives the order confirmation screen. On start it registers an item manager for each row type on
 * a multi-type list adapter, then asks the view model for order info using refereePhone. The view
 * model publishes LiveData for the list, the amount to pay, the subsidy, the pay type, referee
 * checks and order creation, and the observers here render them or answer them with dialogs. Row
 * callbacks write the user's choices back into the view model and then either reload the list or
 * recompute the totals. Tapping settle runs local checks and then a chain of confirmation dialogs
 * before submitOrder, and the result leads to a success page or the payment flow.
 */
package com.garvinex.main.mvvm.order.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.adapter.NewPlusOrderTotalVManager
import com.garvinex.main.mvvm.order.brick.ActGiftItemManager
import com.garvinex.main.mvvm.order.brick.ActTitleItemManager
import com.garvinex.main.mvvm.order.brick.BrandValueItemManager
import com.garvinex.main.mvvm.order.brick.DeductionItemManager
import com.garvinex.main.mvvm.order.brick.ExchangeActItemManager
import com.garvinex.main.mvvm.order.brick.ExchangeActTitleManager
import com.garvinex.main.mvvm.order.brick.FirstOrderPrizeItemManager
import com.garvinex.main.mvvm.order.brick.LogisticsTipsItemManager
import com.garvinex.main.mvvm.order.brick.MarkUpPurchaseTitleManager
import com.garvinex.main.mvvm.order.brick.OrderAddressItemManager
import com.garvinex.main.mvvm.order.brick.OrderDoubleElevenHintManager
import com.garvinex.main.mvvm.order.brick.OrderRewardItemManager
import com.garvinex.main.mvvm.order.brick.PayTypeItemManager
import com.garvinex.main.mvvm.order.brick.ProductItemManager
import com.garvinex.main.mvvm.order.brick.RefereeItemManager
import com.garvinex.main.mvvm.order.dialog.FindRedPacketDialog
import com.garvinex.main.mvvm.order.dialog.GiftBagDialog
import com.garvinex.main.mvvm.order.entity.ActivityGifts
import com.garvinex.main.mvvm.order.entity.BrandProductValue
import com.garvinex.main.mvvm.order.entity.CalculateRewardConfig
import com.garvinex.main.mvvm.order.entity.CanBuyGoodsBean
import com.garvinex.main.mvvm.order.entity.CreateOrderEntity
import com.garvinex.main.mvvm.order.entity.Deduction
import com.garvinex.main.mvvm.order.entity.DoubleElevenHintBean
import com.garvinex.main.mvvm.order.entity.FirstOrderPrize
import com.garvinex.main.mvvm.order.entity.Gifts
import com.garvinex.main.mvvm.order.entity.LogisticsTips
import com.garvinex.main.mvvm.order.entity.NewActPrizeEntity
import com.garvinex.main.mvvm.order.entity.NewGift
import com.garvinex.main.mvvm.order.entity.OrderPayType
import com.garvinex.main.mvvm.order.entity.PayType
import com.garvinex.main.mvvm.order.entity.PlusOrderTotalEntity
import com.garvinex.main.mvvm.order.entity.ReferUserInfo
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.main.mvvm.order.entity.comm.GiftBagBean
import com.garvinex.main.mvvm.order.entity.comm.OrderPayProcessBean
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.main.mvvm.order.vm.SettlementOrderVM
import com.garvinex.main.util.orderPayProcess
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.hideSoftInput
import com.garvinex.mvvmlib.utils.isShouldHideKeyBoard
import com.garvinex.mvvmlib.utils.jumpARouterPath
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class NewSettlementOrderActivity : BaseViewModelActivity<SettlementOrderVM>() {
    private val adapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }
    /**
     * Read in initRequest; if it has not been assigned by then, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refereePhone: String
    /**
     * Cleared after the missing-referee prompt is first shown, so list refreshes do not show that
     * prompt again on this screen instance.
     */
    private var firstFlag = true
    /**
     * Kept so the dialog's own click listener can dismiss it after a choice is applied.
     */
    private var giftBagDialog: GiftBagDialog? = null

    override fun getModelClass(): Class<SettlementOrderVM> {
        return SettlementOrderVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_order_settlement
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认订单")
    }

    override fun initEventAndData() {
        // Runs before initRequest, which reads refereePhone for the first order-info request.
        ARouter.getInstance().inject(this)
        initAdapter()
        initRequest()
    }

    override fun initObserver() {
        mViewModel.run {
            payMoneyNumLV.observe(this@NewSettlementOrderActivity) {
                // The item count adds the two add-on counters to the base count, e.g. totalCount
                // 3, buyNumAdd 2, byuNumAddNew 1 gives 共6件.
                findViewById<TextView>(R.id.tv_total_price).text = it.priceFormat(14)
                findViewById<TextView>(R.id.tv_total_num).text = String.format("共${orderInfoData.totalCount + buyNumAdd + byuNumAddNew}件")
            }
            makeOrderRedPkg.observe(this@NewSettlementOrderActivity) {
                // The subsidy label is shown only for a positive amount; 0.0 or less hides it.
                if (it > 0.0) showViews(findViewById<TextView>(R.id.tv_already_deduction)) else goneViews(
                    findViewById<TextView>(R.id.tv_already_deduction)
                )
                findViewById<TextView>(R.id.tv_already_deduction).setTextColor(
                    ContextCompat.getColor(
                        this@NewSettlementOrderActivity,
                        R.color.color_FF98A0
                    )
                )
                findViewById<TextView>(R.id.tv_already_deduction).text = "可享订单补贴:${it.priceFormat()}"
            }
            listDataLV.observe(this@NewSettlementOrderActivity) {
                // The data is set inside post, so it is applied later from the RecyclerView's
                // message queue rather than inside the observer call.
                findViewById<RecyclerView>(R.id.recyclerView).post {
                    adapter.setAllData(it)
                    // Prompts only when the referee row is visible, the order has no referer and
                    // this is the first list. Either button reloads the list, because response
                    // ignores its argument.
                    if (mViewModel.getRefereeVisible() && mViewModel.orderInfoData.referUserInfo == null && firstFlag) {
                        ComToastDialog.newInstance("提示", "请您输入或选择默认为您的推荐人", "确认", "再看看")
                            .setOnResponseListener(object : ResponseListener<Boolean> {
                                override fun response(data: Boolean) {
                                    getListData()
                                }
                            })
                            .show(supportFragmentManager)
                        firstFlag = false
                    }
                }
            }
            payTypeLV.observe(this@NewSettlementOrderActivity) {
                updateUseBalanceNum()
            }
            referInfoEntity.observe(this@NewSettlementOrderActivity) {
                // State 2 asks the user first, and any answer reloads the list. Every other state
                // reloads at once, so the list always shows the referee check result.
                if (it.state == 2) {
                    ComToastDialog.newInstance("提示", it.msg, "确认", "再看看")
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                getListData()
                            }
                        })
                        .show(supportFragmentManager)
                } else {
                    getListData()
                }
            }
            createOrderLV.observe(this@NewSettlementOrderActivity) {
                // State 2 resubmits with argument 1 only if the user confirms. State 3 offers the
                // customer service route. Any other state counts as a created order.
                when (it.state) {
                    2 -> {
                        ComToastDialog.newInstance("提示", it.msg, "确认快捷", "暂缓提交")
                            .setOnResponseListener(object : ResponseListener<Boolean> {
                                override fun response(data: Boolean) {
                                    if (data) mViewModel.submitOrder(1)
                                }
                            })
                            .show(supportFragmentManager)
                    }
                    3 -> {
                        ComToastDialog.newInstance("提示", it.msg, "联系客服", "确认")
                            .hideClose(true)
                            .setOnResponseListener(object : ResponseListener<Boolean> {
                                override fun response(data: Boolean) {
                                    if (data) jumpARouterPath("/user/csCenter")
                                }
                            })
                            .show(supportFragmentManager)
                    }
                    else -> {
                        orderSuccess(it)
                    }
                }
            }
        }
    }

    /**
     * Also called from the red packet dialog callback, so closing that dialog fetches the order
     * info again with the same refereePhone.
     */
    override fun initRequest() {
        super.initRequest()
        mViewModel.getOrderInfo(refereePhone)
    }

    private fun initAdapter() {
        adapter.run {
            initRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
            register(LogisticsTips::class.java, LogisticsTipsItemManager())
            register(AddressBean::class.java, OrderAddressItemManager())
            register(DoubleElevenHintBean::class.java, OrderDoubleElevenHintManager(mContext))
            register(PayType::class.java,
                PayTypeItemManager {
                    // Writing payTypeLV fires the payTypeLV observer, which calls
                    // updateUseBalanceNum, so choosing a pay type recomputes the amounts.
                    mViewModel.payTypeLV.value = it
                }
            )
            register(BrandProductValue::class.java, BrandValueItemManager())
            register(ProductBean::class.java, ProductItemManager())
            register(CalculateRewardConfig::class.java, OrderRewardItemManager())
            register(
                Deduction::class.java,
                DeductionItemManager(object : DeductionItemManager.OnItemTouchListener {
                    override fun onMaterialCouponClick() {
                        showMaterialCouponDialog()
                    }

                    override fun onRemarkEdit(remark: String) {
                        mViewModel.remark = remark
                    }

                    // Only stores the two switch values; nothing is reloaded or recomputed here.
                    override fun onSwitchChanged(mixedChecked: Int, accountChecked: Int) {
                        mViewModel.isUseMixedPay = mixedChecked
                        mViewModel.isUseBalancePay = accountChecked

                    }

                    override fun onEditBtnClick() {
                    }

                    override fun onQuestionClick() {
                        // The first tap ever saves the shown flag and reloads the list; every tap,
                        // the first included, opens the red packet dialog.
                        val showedHint = SPUtils.get(
                            MDApplication.appContext,
                            MDConfig.IS_SHOWED_FIND_RED_PACKET,
                            false
                        ) as Boolean
                        if (!showedHint) {
                            SPUtils.put(
                                MDApplication.appContext,
                                MDConfig.IS_SHOWED_FIND_RED_PACKET,
                                true
                            )
                            mViewModel.getListData()
                        }
                        showRedPacketDialog()
                    }
                })
            )
            register(
                ReferUserInfo::class.java,
                RefereeItemManager { phone, type ->
                    when (type) {
                        2 -> {
                            mViewModel.refereeInfo.run {
                                checkPhone = phone
                                checkDefault = 2
                            }
                        }
                        3 -> {
                            mViewModel.refereeInfo.run {
                                checkPhone = phone
                                checkDefault = 1
                            }
                        }
                    }
                    mViewModel.getRefereeInfo(phone, mViewModel.orderInfoData.brandTypeId, type)
                }
            )
            register(FirstOrderPrize::class.java, FirstOrderPrizeItemManager())
            register(ActivityGifts::class.java, ActTitleItemManager())
            register(Gifts::class.java,
                ActGiftItemManager(this@NewSettlementOrderActivity) {
                    // Changing a gift selection only recomputes the balance and amounts; the list
                    // is not reloaded.
                    mViewModel.updateUseBalanceNum()
                }, 1, 2, 3
            )
            register(NewActPrizeEntity::class.java, ExchangeActTitleManager())
            register(NewGift::class.java, ExchangeActItemManager())
            register(CanBuyGoodsBean::class.java,
                MarkUpPurchaseTitleManager { _, num ->
                    mViewModel.buyNumAdd = num
                    mViewModel.updateUseBalanceNum()
                }
            )
            register(PlusOrderTotalEntity::class.java, NewPlusOrderTotalVManager())
        }
    }

    private fun showRedPacketDialog() {
        val dialog = FindRedPacketDialog()
        val bundle = Bundle()
        bundle.putDouble("originMoney", mViewModel.orderInfoData.prizeBalance)
        // The !! on address throws if the order info has no address, so this dialog needs an
        // address to be loaded.
        bundle.putString("phone", mViewModel.orderInfoData.address!!.pho)
        bundle.putString("name", mViewModel.orderInfoData.address!!.uname)
        dialog.arguments = bundle
        // When the dialog reports back, the whole order info is requested again so the new red
        // packet balance is reflected.
        dialog.setCallback { initRequest() }.show(supportFragmentManager)
    }

    /**
     * 支付流程
     */
    private fun orderSuccess(data: CreateOrderEntity) {
        // There are three outcomes. An already paid order opens the success page. A face-to-face
        // order opens the MW-specific success page when the brand id matches Brand.MW and the
        // generic one otherwise. Any other order enters the shared payment flow. The first two
        // call finish, so Back cannot return to this screen.
        if (data.paySuccess) {
            SuccessActivity.start(this, data.orderId)
            finish()
        } else if (data.payType == OrderPayType.FACE_TO_FACE.key) {
            // 当面付跳转成功页面
            if (mViewModel.orderInfoData.brandId.toString() == Brand.MW.key) {
                MWDHSuccessActivity.start(this, data.orderId)
            } else SuccessActivity.start(this, data.orderId)
            finish()
        } else {
            //公共支付流程
            orderPayProcess(
                OrderPayProcessBean(
                    data.isFullDeduction,
                    data.orderId,
                    data.orderPayPrice,
                    data.levelCode,
                    data.useAccountBalance,
                    data.useMixedBalance,
                    mViewModel.orderInfoData.brandId.toString(),
                    0.0,
                    0.0,
                    null
                ), this
            )

        }
    }

    /**
     * 物料券-弹窗
     */
    private fun showMaterialCouponDialog() {
        // Does nothing when the order has no couponsu data.
        mViewModel.orderInfoData.couponsu?.run {
            val couponDialog = GiftBagDialog()
                .setOnClickListener(View.OnClickListener {
                    // The clicked entry's selection is copied onto the entry with the same id in
                    // canUsecoupon. materialId then becomes that id if it is selected and 0
                    // otherwise, e.g. selecting id 7 gives 7 and deselecting it gives 0. The list
                    // reloads with that choice, and 0 also shows the no-coupon toast.
                    val click = it.tag as? GiftBagBean
                    canUsecoupon?.run {
                        forEach { item ->
                            if (click?.id == item.id) {
                                item.isSelected = click.isSelected
                            }
                        }
                    }
                    // A null tag or an unselected entry both give 0, which means no coupon for
                    // this order.
                    mViewModel.materialId = if (click?.isSelected == true) (click.id) else 0

                    mViewModel.getListData()

                    giftBagDialog?.dismiss()
                    if (mViewModel.materialId == 0) {
                        ToastUtil.shortShow("您已选择该订单不使用[新人礼包券]")
                    }
                })
                .setData(this@run)
            giftBagDialog = couponDialog
            couponDialog.show(supportFragmentManager)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checks only on ACTION_DOWN whether to hide the keyboard for the focused view. The event
        // is always passed on to super, so touches still reach the views.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyBoard(currentFocus, ev)) {
                hideSoftInput(currentFocus?.windowToken, this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        // The checks run in order: a referee is required when its row is visible, then every gift
        // must be chosen, and only then does the confirmation chain start. Each failed check
        // returns before any submit.
        if (v.id == R.id.btn_settlement) {
            if (mViewModel.getRefereeVisible() && mViewModel.refereeInfo.checkPhone.isEmpty()) {
                ToastUtil.shortShow("请您输入或选择默认为您的推荐人")
                return
            }
            if (!mViewModel.isSelectGifts()) {
                ComToastDialog.newInstance("提示", "您还有赠品未选择,请选择赠品再提交订单喔！", "去选择赠品")
                    .hideCancel(true)
                    .show(supportFragmentManager)
                return
            }
            submit520()
        }
    }

    /**
     * Only delegates to the stock check, which is the first step of the confirmation chain.
     */
    private fun submit520() {
        submitStockNum()
    }

    private fun submitAddNum() {
        // Only the first non-empty warning among the three add-on sources is shown. Confirming it
        // submits the order, and cancelling leaves the order unsent. When all three are empty, the
        // order is submitted directly.
        if (mViewModel.addBuyNum().isNotEmpty()) {
            //加购 赠品库存
            ComToastDialog.newInstance("提示", mViewModel.addBuyNum())
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) mViewModel.submitOrder()
                    }
                })
                .show(supportFragmentManager)
        } else if (mViewModel.addBuyNumNew(mViewModel.actGiftsPlusData).isNotEmpty()) {
            ComToastDialog.newInstance("提示", mViewModel.addBuyNumNew(mViewModel.actGiftsPlusData))
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) mViewModel.submitOrder()
                    }
                })
                .show(supportFragmentManager)
        } else if (mViewModel.addBuyNumNew(mViewModel.actGiftsPlusData2).isNotEmpty()) {
            ComToastDialog.newInstance("提示", mViewModel.addBuyNumNew(mViewModel.actGiftsPlusData2))
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) mViewModel.submitOrder()
                    }
                })
                .show(supportFragmentManager)
        } else {
            mViewModel.submitOrder()
        }
    }

    private fun submitStockNum() {
        // A stock warning must be confirmed before the add-on checks run, so the user may see up
        // to two dialogs before submitOrder. Cancelling the first dialog stops the chain.
        if (mViewModel.isStockNum()) {
            ComToastDialog.newInstance("提示", mViewModel.getPrizeStockNumStr())
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            submitAddNum()
                        }
                    }
                })
                .show(supportFragmentManager)
        } else {
            submitAddNum()
        }
    }

}
