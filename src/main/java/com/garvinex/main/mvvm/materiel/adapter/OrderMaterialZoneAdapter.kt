/*
 * Binds material order cards, each with a horizontal inner list of its products, a price summary,
 * action buttons and a live payment countdown. convert builds a fresh inner adapter on every bind,
 * using a thumbnail-only layout for several products and a detailed layout for one. Taps either go
 * to OrderListVM (payment count, copy order number, cancel with reason) or open the detail screen.
 * Countdown timers sit in countDowns under a UUID that is also stored in the row's itemView tag,
 * so rebinding a recycled row cancels its old timer; reset cancels them all.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.activity.OtherOrderDetailActivity
import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialDataBean
import com.garvinex.main.mvvm.materiel.entity.MaterialProductListBean
import com.garvinex.main.mvvm.materiel.interfaces.IOrderListResetInterface
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.component.ImageLoader
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.priceFormat
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class OrderMaterialZoneAdapter(layoutResId: Int, private var activity: OrderListActivity, private var mPresenter: OrderListVM) :
    BaseQuickAdapter<IOrderListEntity, BaseViewHolder>(layoutResId), IOrderListResetInterface {
    /**
     * Holds the live timers by UUID. A row's itemView tag holds the key of the timer currently
     * writing into that row.
     */
    private val countDowns = HashMap<String, Timer>()
    /**
     * Timer ticks run on a background thread. Posting through this main-looper handler keeps view
     * updates and countDowns changes on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    override fun convert(helper: BaseViewHolder, item: IOrderListEntity) {

        // The adapter is typed by IOrderListEntity, and rows whose item is not a MaterialDataBean
        // are left unbound.
        if(item !is MaterialDataBean) return

        // A new layout manager and inner adapter replace whatever the recycled row held before.
        val productsRecy = helper.getView<RecyclerView>(R.id.recy_order_product)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        productsRecy.layoutManager = linearLayoutManager

        helper.setText(R.id.tv_brandName, item.brandName)
        helper.setText(R.id.tv_orderNo, "订单号:${item.order_num}")
        helper.setText(R.id.tv_orderStateText, item.stateName)
        val productList = item.productList
        val productListSize = productList.size

        //根据productList商品个数加载不同 的商品列表
        if (productListSize > 1) {
            // With two or more products only thumbnails are shown, and tapping any of them opens
            // the outer order's detail.
            val productsAdapter = object :
                BaseQuickAdapter<MaterialProductListBean, BaseViewHolder>(R.layout.item_order_list_product, productList) {
                override fun convert(helper: BaseViewHolder, bean: MaterialProductListBean) {
                    ImageLoader.load(bean.product_url, helper.getView<ImageView>(R.id.iv_productUrl))
                    helper.itemView.setOnClickListener {
                        goOrderDetail(item)
                    }
                }
            }
            productsRecy.adapter = productsAdapter
        } else {
            // A single product, or an empty list, gets the detailed row with name, price and
            // quantity, and the content line is hidden.
            val singleProductsAdapter = object :
                BaseQuickAdapter<MaterialProductListBean, BaseViewHolder>(
                    R.layout.item_order_list_singleproduct,
                    productList
                ) {
                override fun convert(helper: BaseViewHolder, bean: MaterialProductListBean) {
                    ImageLoader.load(bean.product_url, helper.getView<ImageView>(R.id.iv_productUrl))
                    helper.setText(R.id.tv_productName, bean.product_name)
                    helper.setGone(R.id.tv_productContent, false)
                    helper.setText(R.id.tv_price, bean.product_price.priceFormat())
                    helper.setText(R.id.tv_count,"x"+bean.total_count)
                    helper.itemView.setOnClickListener {
                        goOrderDetail(item)
                    }
                }
            }
            productsRecy.adapter = singleProductsAdapter
        }

        // The count is productList.size, not the sum of total_count, so two lines with counts 3
        // and 1 show 2.
        helper.setText(
            R.id.tv_totalCount, SpanUtils()
                .append("共${item.productList.size}件商品，合计：")
                .setForegroundColor(Color.parseColor("#FF999999"))
                .append("¥" + Utils.subZeroAndDot(item.total_price))
                .setForegroundColor(Color.parseColor("#ffff98a0"))
                .create()
        )
        // The operation layout is shown only for state "1" and is gone for any other state.
        if (item.state == "1") {
            helper.setGone(R.id.layout_parent_operation, true)

        } else {
            helper.setGone(R.id.layout_parent_operation, false)
        }

        helper.getView<TextView>(R.id.tv_cancellation_order).setOnClickListener {
            showCancelOrder(item)
        }
        helper.getView<TextView>(R.id.tv_pay_order).setOnClickListener {
            mPresenter.getMiCount(item.order_num, item.total_price.toDouble())
        }
        helper.itemView.setOnClickListener {
            goOrderDetail(item)
        }
        helper.getView<TextView>(R.id.tv_copy).setOnClickListener {
            mPresenter.copyOrderNum(item.order_num)
        }
        countDownWhenUnPay(item, helper)
    }

    /**
     * The dialog's listener receives a view. Only an EditText has its text sent to orderCancel as
     * the reason, along with the order id and "6".
     */
    private fun showCancelOrder(item: MaterialDataBean) {
        InputDialog.newInstance("填写原因", "点击输入内容").setOnClickListener {
            if (it is EditText) {
                mPresenter.orderCancel(item.id, "6", it.text.toString())
            }
        }.show(activity.supportFragmentManager)
    }

    /**
     * 订单详情
     */
    private fun goOrderDetail(item: MaterialDataBean) {
        OtherOrderDetailActivity.start(mContext, item.id, "6")
    }

    /**
     * 待定时取消订单
     */
    private fun countDownWhenUnPay(item: MaterialDataBean, helper: BaseViewHolder) {
        // A recycled row may still have a timer ticking for its previous item. Cancelling it stops
        // two timers from writing tv_orderStateText, and a tag whose timer already ended finds
        // nothing.
        if (helper.itemView.tag != null) {
            val countDown = countDowns.remove(helper.itemView.tag)
            countDown?.cancel()
        }
        // An order that is already past its deadline gets no timer and keeps the stateName text
        // set in convert.
        if (getLeftTimes(item) <= 0) {
            return
        }
        val uuid = UUID.randomUUID().toString()
        val timer = Timer()
        // The first tick runs at once and then every 1000 ms, so the countdown replaces stateName
        // right after binding.
        timer.schedule(object : TimerTask() {
            override fun run() {
                mHandler.post {
                    // On expiry the timer stops itself, drops its map entry and posts order_num on
                    // the material_shop_refresh_order LiveEventBus channel.
                    if (getLeftTimes(item) <= 0) {
                        timer.cancel()
                        countDowns.remove(uuid)
                        LiveEventBus.get("material_shop_refresh_order", String::class.java).post(item.order_num)
                    } else {
                        val spanUtils = SpanUtils()
                        spanUtils
                            .append("待付款\n")
                            .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0))
                            .setFontSize(12, true)
                        // Hours are total hours and are not capped at 24. For example, 3,723,000
                        // ms / 3,600,000 = 1 prints "01", while 90,000,000 ms prints "25"; minutes
                        // and seconds come from CountDownUtil.
                        val leftTimes = getLeftTimes(item)
                        val countDownBean = CountDownUtil.getHmsFromLeftMillion(leftTimes)
                        spanUtils
                            .append(String.format("%02d", leftTimes / 3600000) + ":" + CountDownUtil.compeleteTime(countDownBean.minute) + ":" + CountDownUtil.compeleteTime(countDownBean.second))
                            .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_333333))
                            .setFontSize(11, true)
                        spanUtils
                            .append("后自动取消")
                            .setFontSize(11, true)
                            .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_999999))
                        helper.setText(R.id.tv_orderStateText, spanUtils.create())
                    }
                }

            }

        }, 0L, 1000L)
        // Both the tag and the map entry are set on the main thread before any posted tick can run
        // there.
        helper.itemView.tag = uuid
        countDowns[uuid] = timer
    }

    /**
     * overdueTimes is treated as an epoch-millisecond deadline, so a result of zero or less means
     * the order has expired.
     */
    private fun getLeftTimes(item: MaterialDataBean): Long {
        return item.overdueTimes - System.currentTimeMillis()
    }

    /**
     * Tags left on rows then point at no timer, which the check on rebind tolerates.
     */
    override fun reset() {
        countDowns.entries.forEach {
            it.value.cancel()
        }
        countDowns.clear()
    }
}
