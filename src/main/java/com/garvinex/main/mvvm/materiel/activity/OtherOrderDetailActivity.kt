/*
 * Shows the detail of one order that arrives as either a MiOrderDetailEntity or a
 * MaterialOrderDetailEntity, and runs its cancel and pay actions. The start helper puts orderType
 * and orderId in the intent, initEventAndData reads orderType, and initRequest asks the view model
 * for the detail. Each detail response is kept in responseData and passed to the product list,
 * footer buttons, header and footer builders, with initFootButton setting orderState before
 * initHeadView reads it. Button clicks branch on responseData's runtime type to pick a cancel or
 * pay route. The results come back through the observers in initObserver, and several of them end
 * in another initRequest.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.materiel.adapter.OtherOrderDetailsAdapter
import com.garvinex.main.mvvm.materiel.dialog.MaterialPayDialog
import com.garvinex.main.mvvm.materiel.entity.MaterialOrderDetailEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialPayEntity
import com.garvinex.main.mvvm.materiel.entity.MiOrderDetailEntity
import com.garvinex.main.mvvm.materiel.entity.OtherOrderProductBean
import com.garvinex.main.mvvm.materiel.vm.OtherOrderDetailVM
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.util.initToolbarBg
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_order_detail.*

class OtherOrderDetailActivity : BaseViewModelActivity<OtherOrderDetailVM>() {

    private var materialPayEntity: MaterialPayEntity? = null
    // Latest detail response, of either entity type, or null before the first one arrives; the
    // click handlers and the mi-count observer branch on or cast its runtime type.
    private var responseData: Any? = null
    private val adapter = OtherOrderDetailsAdapter()
    // Replaced by the intent's orderType in initEventAndData, then passed into each product bean
    // and on to the success and pay screens.
    private var orderType = "5"
    // Copied from the response's state by initFootButton; "1" is the only value that shows the pay
    // and cancel buttons, and initHeadView maps it to a state icon.
    private var orderState = "1"

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The base title bar is hidden because this layout has its own tool_bar, whose background
        // initToolbarBg ties to the recycler view.
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getModelClass(): Class<OtherOrderDetailVM> {
        return OtherOrderDetailVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_order_detail
    }

    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent), false, true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        initToolbarBg(recyclerView, tool_bar)
        // With no orderType extra the method returns here and never requests data, so the list
        // stays empty.
        val orderType = intent.getStringExtra("orderType")
        if (orderType == null) {
            return
        } else {
            this.orderType = orderType
        }
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // The elvis return skips the request when orderId is missing; orderCancelData and the
        // countdown's onFinish also call this method, so every reload reuses the same intent
        // extras.
        mViewModel.getMiOrderDetail(orderType, intent.getStringExtra("orderId") ?: return)
    }

    override fun initObserver() {
        super.initObserver()
        // Null emissions are ignored and the previous content stays. The order of the four calls
        // matters: initFootButton updates orderState, which initHeadView then uses to choose the
        // state icon.
        mViewModel.detailEntity.observe(this) {
            if (it != null) {
                responseData = it
                initProductData(it)
                initFootButton(it)
                initHeadView(it)
                initFootView(it)
            }
        }
        mViewModel.minPaySuccess.observe(this) {
            // The same string fills both the id and the number arguments, with an empty string
            // when the value is null, and the screen then closes.
            OtherPaySuccessActivity.start(mContext, it ?: "", it ?: "", orderType)
            finish()
        }
        mViewModel.miCountEntity.observe(this) {
            // Only reached after but1 is pressed while responseData is a
            // MaterialOrderDetailEntity, which is why the casts below hold. A positive count opens
            // a dialog given the count and the total price, and the text typed into its EditText
            // is sent as the amount; a count of 0 or less pays at once, e.g. count 0 gives
            // preMiDouPay(order_num, "0").
            it ?: return@observe
            if (it.count > 0) {
                MaterialPayDialog().setData(it.count, (responseData as MaterialOrderDetailEntity).total_price)
                    .setOnClickListener { view ->
                        if (view is EditText) {
                            mViewModel.preMiDouPay(
                                (responseData as MaterialOrderDetailEntity).order_num,
                                view.text.toString()
                            )
                        }
                    }
                    .show(supportFragmentManager)
            } else {
                mViewModel.preMiDouPay((responseData as MaterialOrderDetailEntity).order_num, "0")
            }
        }
        mViewModel.materialPaySuccess.observe(this) {
            materialPayEntity = it
            // payType 1 opens the success screen directly without closing this one; any other
            // value opens PayDialog with the order's price, id, type and number.
            if (it.payType == 1) {
                OtherPaySuccessActivity.start(mContext, it.orderId.toString(), it.orderNum, orderType)
            } else {
                PayDialog().setTotalPrice(it.orderPrice, it.orderId.toString(), orderType, it.orderNum)
                    .show(supportFragmentManager)
            }
        }
        mViewModel.orderCancelData.observe(this) {
            // Once the dialog answers, the refreshList preference is set to "5" and the order is
            // reloaded whatever Boolean comes back; the dialog's cancel button is hidden.
            ComToastDialog.newInstance("温馨提示", "取消订单成功")
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        SPUtils.put(MDApplication.appContext, "refreshList", "5")
                        initRequest()
                    }
                }).hideCancel(true)
                .show(supportFragmentManager)
        }
    }

    // Maps either response's items onto the common OtherOrderProductBean list the adapter shows;
    // any other type gives an empty list, which still replaces the adapter data.
    private fun initProductData(data: Any) {
        val productList = ArrayList<OtherOrderProductBean>()
        if (data is MiOrderDetailEntity) {
            for (item in data.productInfo) {
                productList.add(
                    OtherOrderProductBean(
                        item.productTitle,
                        item.productImage,
                        orderType, item.miPrice, item.productCount
                    )
                )
            }
        } else if (data is MaterialOrderDetailEntity) {
            for (item in data.productList) {
                productList.add(
                    OtherOrderProductBean(
                        item.product_name,
                        item.product_url,
                        orderType, item.product_price, item.total_count
                    )
                )
            }
        }
        adapter.setNewData(productList)
    }

    // In both branches the two buttons and a 'to pay' label appear only when state is "1";
    // otherwise the buttons are hidden and the amount is labelled as paid. A mi order shows
    // miprice followed by its unit text, a material order shows shouldPay after a yuan sign,
    // passed through Utils.subZeroAndDot.
    private fun initFootButton(data: Any) {
        if (data is MiOrderDetailEntity) {
            orderState = data.state
            if (orderState == "1") { //待付款
                but1.visibility = View.VISIBLE
                butCancel.visibility = View.VISIBLE
                but1.text = "去支付"
                tv_payPrice.text = SpanUtils()
                    .append("需付：").setFontSize(14, true).setForegroundColor(Color.parseColor("#FF666666"))
                    .append("${data.miprice}蜜豆").setFontSize(14, true).setForegroundColor(Color.parseColor("#FFFF98A0"))
                    .create()
            } else {
                but1.visibility = View.GONE
                butCancel.visibility = View.GONE
                tv_payPrice.text = SpanUtils()
                    .append("实付：").setFontSize(14, true).setForegroundColor(Color.parseColor("#FF666666"))
                    .append("${data.miprice}蜜豆").setFontSize(14, true).setForegroundColor(Color.parseColor("#FFFF98A0"))
                    .create()
            }
        } else if (data is MaterialOrderDetailEntity) {
            orderState = data.state
            if (orderState == "1") { //待付款
                but1.visibility = View.VISIBLE
                butCancel.visibility = View.VISIBLE
                but1.text = "去付款"
                tv_payPrice.text = SpanUtils()
                    .append("应付款：").setFontSize(12, true).setForegroundColor(Color.parseColor("#FF666666"))
                    .append("¥${Utils.subZeroAndDot(data.shouldPay)}").setFontSize(14, true)
                    .setForegroundColor(Color.parseColor("#FFFF98A0"))
                    .create()
            } else {
                but1.visibility = View.GONE
                butCancel.visibility = View.GONE
                tv_payPrice.text = SpanUtils()
                    .append("实付款：").setFontSize(12, true).setForegroundColor(Color.parseColor("#FF666666"))
                    .append("¥${Utils.subZeroAndDot(data.shouldPay)}").setFontSize(14, true)
                    .setForegroundColor(Color.parseColor("#FFFF98A0"))
                    .create()
            }
        }
    }

    private fun initHeadView(data: Any) {
        // Any countdown started for an earlier response is stopped before the old header is
        // removed, so its callbacks do not keep writing to a view that has left the list.
        CountDownUtil.onDestroy()
        adapter.removeAllHeaderView()
        val headView = View.inflate(this, R.layout.other_order_detail_header, null)
        adapter.addHeaderView(headView)
        if (data is MiOrderDetailEntity) {
            headView.findViewById<TextView>(R.id.orderState).text = data.stateName
            // States "2" and "3" share one icon, and any state outside "1" to "5" gets the cancel
            // icon.
            headView.findViewById<TextView>(R.id.orderState).setCompoundDrawablesRelativeWithIntrinsicBounds(
                when (orderState) {
                    "1" -> R.mipmap.order_state_forpay
                    "2" -> R.mipmap.order_state_dcl
                    "3" -> R.mipmap.order_state_dcl
                    "4" -> R.mipmap.order_state_shipped
                    "5" -> R.mipmap.order_state_finish
                    else -> R.mipmap.order_state_cancel
                }, 0, 0, 0
            )
            headView.findViewById<TextView>(R.id.tv_user_name).text = String.format("收货人：%s", data.name)
            headView.findViewById<TextView>(R.id.tv_address).text = String.format("收货地址：%s", data.addressAll)
            // The product volume block is hidden for mi orders and shown for material orders.
            headView.findViewById<ConstraintLayout>(R.id.layout_product_volume).visibility = View.GONE
            headView.findViewById<TextView>(R.id.certificationOrPhone).text = data.phone
        } else if (data is MaterialOrderDetailEntity) {
            headView.findViewById<TextView>(R.id.orderState).text = data.stateName
            headView.findViewById<TextView>(R.id.orderState).setCompoundDrawablesRelativeWithIntrinsicBounds(
                when (orderState) {
                    "1" -> R.mipmap.order_state_forpay
                    "2" -> R.mipmap.order_state_dcl
                    "3" -> R.mipmap.order_state_dcl
                    "4" -> R.mipmap.order_state_shipped
                    "5" -> R.mipmap.order_state_finish
                    else -> R.mipmap.order_state_cancel
                }, 0, 0, 0
            )
            headView.findViewById<TextView>(R.id.tv_brandName).text = data.brandName
            headView.findViewById<TextView>(R.id.tv_user_name).text = String.format("收货人：%s", data.name)
            headView.findViewById<TextView>(R.id.tv_address).text = String.format("收货地址：%s", data.addressAll)
            headView.findViewById<ConstraintLayout>(R.id.layout_product_volume).visibility = View.VISIBLE
            headView.findViewById<TextView>(R.id.certificationOrPhone).text = data.phone
            // A countdown starts only for an unpaid material order with a positive overdueTimes,
            // measured from the current wall-clock time.
            if (data.overdueTimes > 0 && data.state == "1") {
                CountDownUtil.start(data.overdueTimes, System.currentTimeMillis(), object : CountDownUtil.OnCountDownCallBack {
                    override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                        // Each part is zero-padded to two digits, e.g. hour 5, minute 3, second 42
                        // shows 05:03:42; the day value is not shown.
                        val hours: String = if (hour < 10) "0$hour" else hour.toString()
                        val minutes: String = if (minute < 10) "0$minute" else minute.toString()
                        val seconds: String = if (second < 10) "0$second" else second.toString()
                        headView.findViewById<TextView>(R.id.orderState).text = SpanUtils()
                            .append("待付款  ")
                            .append("${hours}:${minutes}:${seconds}后自动取消").setFontSize(12, true)
                            .create()
                    }

                    override fun onFinish() {
                        // Listening screens are told that this order has changed.
                        LiveEventBus.get("material_shop_refresh_order", String::class.java).post("")
                        // The timer is stopped before the reload, and the response to that reload
                        // rebuilds the header, which starts a new countdown only if the order is
                        // still unpaid.
                        CountDownUtil.onDestroy()
                        initRequest()
                    }
                })
            }
        }
    }

    private fun initFootView(data: Any) {
        // The old footer is cleared first because every detail response adds a fresh one.
        adapter.removeAllFooterView()
        if (data is MiOrderDetailEntity) {
            val footView = View.inflate(this, R.layout.mi_order_detail_foot, null)
            adapter.addFooterView(footView)

            footView.findViewById<TextView>(R.id.tv_orderNo).text = data.miOrderNumber
            footView.findViewById<TextView>(R.id.tv_remarks).text = data.remarks
            footView.findViewById<TextView>(R.id.tv_createDate).text = data.createDate
            val deliverNum: MutableCollection<String>? = data.deliverNum as MutableCollection<String>?
            if (!deliverNum.isNullOrEmpty()) {
                val imageUrl = data.productInfo[0].productImage
                footView.findViewById<LinearLayout>(R.id.layout_deliver).visibility = View.VISIBLE
                deliverNum.forEach { deliverNumStr ->
                    val subView = View.inflate(this, R.layout.include_miorder_sub_deliver, null)
                    subView.findViewById<TextView>(R.id.tvCourierNum).text = deliverNumStr
                    subView.setOnClickListener { ExpressInfoActivity.start(this, deliverNumStr, imageUrl, 0) }
                    footView.findViewById<LinearLayout>(R.id.layout_suborders_deliver).addView(subView)
                }
            }
        } else if (data is MaterialOrderDetailEntity) {
            val footView = View.inflate(this, R.layout.material_order_detail_foot, null)
            adapter.addFooterView(footView)
            footView.findViewById<TextView>(R.id.tv_orderNo).text = data.order_num
            footView.findViewById<TextView>(R.id.tv_remarks).text = data.remark
            footView.findViewById<TextView>(R.id.tv_createDate).text = data.createdate
            footView.findViewById<TextView>(R.id.tv_pay_type).text = "在线支付"
            footView.findViewById<TextView>(R.id.tv_total_price).text =
                String.format("¥${Utils.subZeroAndDot(data.total_price)}")
            footView.findViewById<TextView>(R.id.tv_mi_pay).text =
                String.format("-¥${data.midouPay}(${Utils.subZeroAndDot(data.mi_dou_pay_count)}蜜豆)")
            footView.findViewById<TextView>(R.id.tv_order_pay).text =
                String.format("订单总价：¥${Utils.subZeroAndDot(data.total_price)}")

            // The mi-bean block is hidden for state "1" and for states found in the "6,7,8,9"
            // text.
            if ("1" == data.state || "6,7,8,9".contains(data.state)) goneViews(footView.findViewById<FrameLayout>(R.id.frame_mi))

            // The express row appears only when an express number exists, and tapping it opens
            // tracking with the first product's image.
            if (!data.express_num.isNullOrEmpty()) {
                footView.findViewById<LinearLayout>(R.id.layout_express).visibility = View.VISIBLE
                footView.findViewById<TextView>(R.id.tvExpressNum).text = data.express_num
                val imageUrl = data.productList[0].product_url
                footView.findViewById<LinearLayout>(R.id.layout_express).setOnClickListener {
                    ExpressInfoActivity.start(this, data.express_num, imageUrl, 0)
                }
            }
        }
    }

    override fun onDestroy() {
        // The countdown is stopped before the activity is torn down so its callbacks stop touching
        // this screen's views.
        CountDownUtil.onDestroy()
        super.onDestroy()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {

            R.id.ivBack -> {
                finish()
            }
            R.id.butCancel -> {
                // Before the first response arrives the click does nothing.
                responseData ?: return
                InputDialog.newInstance("填写原因", "点击输入内容")
                    .setOnClickListener { view ->
                        if (view is EditText) {
                            // The typed reason is sent with the mi order number and "5" for a mi
                            // order, or with the material order id and "6" for a material order;
                            // the result arrives in the orderCancelData observer.
                            when (val data = responseData) {
                                is MiOrderDetailEntity -> mViewModel.orderCancel(
                                    data.miOrderNumber,
                                    "5",
                                    view.text.toString()
                                )
                                is MaterialOrderDetailEntity -> mViewModel.orderCancel(
                                    data.id,
                                    "6",
                                    view.text.toString()
                                )
                            }
                        }
                    }
                    .show(supportFragmentManager)
            }

            R.id.but1 -> {
                responseData ?: return
                // A mi order is paid after a confirm dialog, and only when that dialog returns
                // true; a material order first fetches the user's mi count, and the miCountEntity
                // observer carries the payment on from there.
                if (responseData is MiOrderDetailEntity) {
                    ComToastDialog.newInstance(
                        "温馨提示",
                        "确认付款将会直接扣除您账户中对应数量的蜜豆"
                    ).setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                mViewModel.againSetOrder((responseData as MiOrderDetailEntity).miOrderNumber)
                            }
                        }
                    }).show(supportFragmentManager)
                } else if (responseData is MaterialOrderDetailEntity) {
                    mViewModel.getMiCount()
                }
            }

            R.id.layout_menu -> {
                NavigationDialog().show(supportFragmentManager)
            }
        }
    }

    companion object {

        /**
         * Both extras are read back later: orderType in initEventAndData and orderId in
         * initRequest, and without either one no detail is loaded.
         */
        fun start(context: Context, orderId: String, orderType: String) {
            val intent = Intent()
            intent.setClass(context, OtherOrderDetailActivity::class.java)
            intent.putExtra("orderType", orderType)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }
}
