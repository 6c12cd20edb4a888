/*
 * Screen for confirming a group-sale order: it shows the consignee, free-gift goods and markup
 * goods, lets the user choose delivery or same-city sending and a courier, and then submits.
 * initEventAndData requests the order detail and the courier list. The orderDetailConfirm observer
 * fills the views and starts a 5-second countdown on a Timer thread. refreshTime moves each tick
 * onto the UI thread and, at zero, enables the confirm button and releases the click interceptor.
 * onClick checks the input and calls updateExtendInfo, and orderSendSuccess then shows a dialog,
 * posts the result on LiveEventBus and finishes.
 */
package com.garvinex.main.mvvm.mall.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import cn.qqtheme.framework.picker.OptionPicker
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.leftDrawable
import com.garvinex.mvvmlib.utils.minimize
import com.garvinex.mvvmlib.utils.setOnClickListeners
import com.garvinex.mvvmlib.utils.setViewColors
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_group_sale_order_confirm.*
import java.util.Timer
import java.util.TimerTask

class GroupSaleOrderConfirmActivity : BaseViewModelActivity<GroupSaleOrderListVM>(),
    View.OnClickListener {
    /**
     * Read lazily from the "orderId" extra, and an empty string when that extra is absent. The
     * same value goes to the detail request and into the posted result Pair.
     */
    private val orderId by lazy { intent.getStringExtra("orderId") ?: "" }

    private var mTimer: Timer? = null
    /**
     * Seconds left before confirming is allowed. The timer thread decrements it, and refreshTime
     * reads it on the UI thread. Starting from 5, ticks at 1s to 4s show (4), (3), (2) and (1),
     * and the tick at 5s reaches 0 and enables the button.
     */
    private var confirmSeconds = 5

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认收货信息及商品")
    }

    override fun getModelClass(): Class<GroupSaleOrderListVM> {
        return GroupSaleOrderListVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_group_sale_order_confirm
    }

    override fun initEventAndData() {
        // Blocks clicks inside the container until refreshTime clears this flag when the countdown
        // ends.
        intercept_container.setInterruptClickStatus(true)
        // order_confirm_button is not registered here. enableConfirm adds it, so tapping it before
        // the countdown finishes does nothing.
        setOnClickListeners(this, order_send_same_city, order_send_deliver, order_confirm_deliver_company, order_cancel)
        mViewModel.getOrderDetailByConfirm(orderId)

        mViewModel.getExpressLists()
    }

    private var canChooseMarkUp = true
    private var canChooseFullList = true
    override fun initObserver() {
        super.initObserver()
        mViewModel.orderDetailConfirm.observe(this) {
            showOrderConfirm(it)
            // Only the first item's canChoiceDeliver decides. A null or empty list compares null
            // with 1 and gives false.
            canChooseMarkUp = it.extend.markupOrderGoods?.firstOrNull()?.canChoiceDeliver == 1
            canChooseFullList = it.fullgiftList?.firstOrNull()?.canChoiceDeliver == 1
            mark_up_choose.setCouldChoose(canChooseMarkUp)
            full_gift_choose.setCouldChoose(canChooseFullList)
            mark_up_choose.setCurrentType(it.extend.markupOrderGoods?.firstOrNull()?.deliver)
            full_gift_choose.setCurrentType(it.fullgiftList?.firstOrNull()?.deliver)
            // For MV orders the bottom delivery area is hidden, and the confirm click skips
            // courier validation.
            if (it.isMVOrder()) {
                deliver_bottom_container.goneViews()
            }
        }
        // Fires after updateExtendInfo succeeds, and the hint text depends on whether the loaded
        // order is an MV order.
        mViewModel.orderSendSuccess.observe(this) {
            val hint =
                if (mViewModel.orderDetailConfirm.value?.isMVOrder() == true) getString(R.string.send_success_mv_hint) else getString(
                    R.string.send_success_hint
                )
            ComToastDialog.newInstance("提示", hint)
                .setCanCancel(false).hideCancel(true)
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    // Both branches post Pair(orderId, data) and finish, so listeners get the
                    // dialog's boolean result.
                    override fun response(data: Boolean) {
                        if (data) {
                            LiveEventBus.get("group_sale_confirm_order", Pair::class.java)
                                .post(Pair(orderId, true))
                            finish()
                        } else {
                            LiveEventBus.get("group_sale_confirm_order", Pair::class.java)
                                .post(Pair(orderId, false))
                            finish()
                        }
                    }
                })
                .show(supportFragmentManager)
        }
    }

    /**
     * Fills the consignee, gift and markup views. The copy and call actions use address.userpho.
     */
    private fun showOrderConfirm(data: GroupSaleOrderDetailEntity?) {
        order_confirm_name.text = "收货人：${data?.order?.name}"
        order_confirm_tel.text = "电话：${data?.order?.phone}"
        order_confirm_address.text = "${data?.getDetailAddress()}"
        order_confirm_copy.setOnClickListener {
            Utils.copy(data?.address?.userpho)
            ToastUtil.shortShow("已复制到剪切板")
        }
        order_confirm_tel.setOnClickListener {
            Utils.call(this, data?.address?.userpho)
        }
        val sb1 = StringBuilder()
        // An empty gift list clears and hides the gift chooser, so its text is never built from an
        // empty list.
        if (data?.fullgiftList.isNullOrEmpty()) {
            full_gift_choose.clear()
            goneViews(full_gifts_container, full_gift_choose)
        } else {
            data?.fullgiftList?.forEach {
                sb1.append("${it.goods_name},")
            }
            // Drops the trailing comma: gifts A and B build "A,B," and the substring gives "A,B".
            // The list is non-empty here, so the length is at least 1.
            order_confirm_fullgifts.text = sb1.toString().substring(0, sb1.toString().length - 1)
        }
        val sb2 = StringBuilder()
        if (data?.extend?.markupOrderGoods.isNullOrEmpty()) {
            goneViews(mark_up_container, mark_up_choose)
            mark_up_choose.clear()
        } else {
            data?.extend?.markupOrderGoods?.forEach {
                sb2.append("${it.pName},")
            }
            order_confirm_markups.text = sb2.toString().substring(0, sb2.toString().length - 1)
        }

        // The send hint and its divider are hidden only when both the markup list and the gift
        // list are empty.
        if (data?.extend?.markupOrderGoods.isNullOrEmpty() && data?.fullgiftList.isNullOrEmpty()) {
            goneViews(order_confirm_send_hint, order_confirm_line1)
        }
        // Count down once per second before the confirm button is enabled
        mTimer = Timer()
        // First run after 1000 ms, then every 1000 ms on the Timer's own thread, which is why
        // refreshTime uses runOnUiThread. The task cancels its timer once the count reaches zero.
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                confirmSeconds--
                refreshTime()
                if (confirmSeconds <= 0) {
                    mTimer?.cancel()
                    mTimer = null
                }
            }
        }, 1000, 1000)
    }

    /**
     * 1 means express delivery (order_send_deliver) and 2 means same-city sending. It defaults to
     * 1 to match the checked delivery icon that enableConfirm sets.
     */
    private var mSendType = 1
    /**
     * Updates the button label with the remaining seconds. At zero or below it enables confirming
     * and lets clicks reach the child views.
     */
    fun refreshTime() {
        runOnUiThread {
            if (confirmSeconds <= 0) {
                order_confirm_button.text = "确认提交"
                enableConfirm()
                intercept_container.setInterruptClickStatus(false)
            } else {
                order_confirm_button.text = "确认提交($confirmSeconds)"
            }
        }
    }

    /**
     * Switches the labels and choosers to their active colors, marks delivery as checked and only
     * now registers the confirm button's click.
     */
    private fun enableConfirm() {
        order_confirm_send_hint.setTextColor(Color.parseColor("#d26767"))
        setViewColors(
            resources.getColor(R.color.color_666666),
            order_confirm_fullgifts_label,
            order_confirm_fullgifts,
            order_confirm_markups_label,
            order_confirm_markups,
            order_send_deliver_label,
            order_send_deliver,
            order_send_same_city
        )
        setViewColors(resources.getColor(R.color.color_999999), order_confirm_deliver_company, order_confirm_deliver_number)
        full_gift_choose.enableStatus()
        mark_up_choose.enableStatus()
        val leftDrawable = resources.getDrawable(R.mipmap.order_confirm_checked)
        leftDrawable.setBounds(
            0,
            0,
            leftDrawable.minimumWidth,
            leftDrawable.minimumHeight
        )
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds above is needed
        // or the icon would have zero size.
        order_send_deliver.setCompoundDrawables(leftDrawable, null, null, null)
        setOnClickListeners(this, order_confirm_button)
    }

    /**
     * Swaps the checked and unchecked icons between the two send options and shows the courier
     * inputs only for delivery (type 1).
     */
    fun refreshSendStatus() {
        if (mSendType == 1) {
            order_send_deliver.leftDrawable(resources.getDrawable(R.mipmap.order_confirm_checked).minimize())
            order_send_same_city.leftDrawable(resources.getDrawable(R.mipmap.order_confirm_uncheck).minimize())
            order_deliver_info_container.showViews()
        } else {
            order_send_same_city.leftDrawable(resources.getDrawable(R.mipmap.order_confirm_checked).minimize())
            order_send_deliver.leftDrawable(resources.getDrawable(R.mipmap.order_confirm_uncheck).minimize())
            order_deliver_info_container.goneViews()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.order_send_deliver -> {
                mSendType = 1
                refreshSendStatus()
            }
            R.id.order_send_same_city -> {
                mSendType = 2
                refreshSendStatus()
            }
            R.id.order_confirm_deliver_company -> {
                // The courier list is loaded in initEventAndData. If it is still null or came back
                // empty, the user gets a toast and no picker.
                val list = mViewModel.orderExpressList.value
                if (list.isNullOrEmpty()) {
                    ToastUtil.show("暂无物流可选择")
                    return
                }
                val opp = OptionPicker(this, list!!)
                opp.setCancelTextColor(resources.getColor(R.color.color_999999))
                opp.setSubmitTextColor(resources.getColor(R.color.color_FF98A0))
                opp.setTitleTextColor(resources.getColor(R.color.color_FF98A0))
                opp.setDividerColor(resources.getColor(R.color.color_FF98A0))
                opp.setTextColor(resources.getColor(R.color.color_FF98A0))
                opp.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener() {
                    override fun onOptionPicked(index: Int, item: String?) {
                        // The picked name is written into the company view, and submission reads
                        // it from there.
                        findViewById<TextView>(R.id.order_confirm_deliver_company).text = item
                    }
                })
                opp.show()
            }
            R.id.order_cancel -> {
                finish()
            }
            R.id.order_confirm_button -> {
                // Courier company and number are required only for delivery on an order that is
                // loaded and not MV. If the detail is still null, the comparison with false fails
                // and validation is skipped.
                if (mSendType == 1 && mViewModel.orderDetailConfirm.value?.isMVOrder() == false) {
                    if (order_confirm_deliver_company.text.toString().isEmpty()) {
                        ToastUtil.shortShow("请输入快递公司")
                        return
                    }
                    if (order_confirm_deliver_number.text.toString().isEmpty()) {
                        ToastUtil.shortShow("请输入快递单号")
                        return
                    }
                }
                // Sends both choosers' types, the send type and the courier fields. Success
                // arrives through the orderSendSuccess observer.
                mViewModel.updateExtendInfo(
                    full_gift_choose.getChooseType(),
                    mark_up_choose.getChooseType(),
                    mSendType,
                    order_confirm_deliver_company.text.toString(),
                    order_confirm_deliver_number.text.toString()
                )
            }
        }
    }

    override fun onDestroy() {
        // Stops pending ticks so that refreshTime does not touch views after the activity is gone.
        mTimer?.cancel()
        mTimer = null
        super.onDestroy()
    }
}
