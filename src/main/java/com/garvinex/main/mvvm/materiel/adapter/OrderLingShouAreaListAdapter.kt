/*
 * Binds retail-area order entries into list rows: each row shows the order number, the state text,
 * the goods count and total amount, a horizontal strip of goods, and action buttons chosen by the
 * order state. Rows in the paying state get a Timer that ticks every second, posts to a
 * main-thread Handler, rewrites the state text as a countdown, and asks for the row to be rebound
 * once time runs out. Timers are kept in countDowns under a random id that is also stored in the
 * row view's tag, so rebinding a recycled row cancels its earlier timer, and reset() cancels all
 * of them. Cancel opens an input dialog and passes the reason to the view model, while pay, row
 * clicks and goods clicks all open the order detail screen.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.GroupOrderStatus
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.PreferentialGoodListEntity
import com.garvinex.main.mvvm.materiel.entity.PreferentialOrderListEntity
import com.garvinex.main.mvvm.materiel.interfaces.IOrderListResetInterface
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.main.mvvm.order.activity.LingshouAreaOrderDetailActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.component.ImageLoader
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.priceFormat

import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * 零售专区订单列表
 */
class OrderLingShouAreaListAdapter(layoutResId: Int, activity: OrderListActivity, mPresenter: OrderListVM) :
    BaseQuickAdapter<IOrderListEntity, BaseViewHolder>(layoutResId),
    IOrderListResetInterface {


    private val activity: OrderListActivity
    private val mPresenter: OrderListVM

    init {
        this.activity = activity
        this.mPresenter = mPresenter
    }


    override fun convert(helper: BaseViewHolder, item: IOrderListEntity) {
        // Only PreferentialOrderListEntity entries are bound; any other entity type returns here
        // and leaves the row as it was.
        if (item !is PreferentialOrderListEntity) {
            return
        }
        val rvProduct = helper.getView<RecyclerView>(R.id.recy_order_product)
        // A fresh horizontal layout manager and nested adapter are built on every bind, because
        // the goods strip depends on this item's goodsList.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvProduct.layoutManager = layoutManager
        // In this holder, setGone takes a visible flag: true shows the view and false removes it
        // from layout. Here the copy button and iv_01 are hidden, and the brand slot is reused as
        // an order-number label with its own background.
        helper.setGone(R.id.tv_brandName,true)
                .setGone(R.id.tv_copy,false)
                .setGone(R.id.iv_01,false)
                .setGone(R.id.tv_create_time,true)
                .setGone(R.id.tv_create_time_line,true)
                .setTextColor(R.id.tv_brandName,mContext.resources.getColor(R.color.color_333333))
                .setText(R.id.tv_orderNo, item.orderNum)
                .setText(R.id.tv_orderStateText, item.stateTxt)
                .setText(R.id.tv_totalCount, getOrderPriceText(item)) //总金额+数量
                .setText(R.id.tv_brandName, "订单号")
                .setBackgroundRes(R.id.tv_brandName,R.drawable.item_preferential_ordernum_bg)
        val tvTotalCount = helper.getView<TextView>(R.id.tv_totalCount)
        // The cast requires tv_totalCount's parent to be a LinearLayout, otherwise binding throws
        // ClassCastException.
        val tvTotalCountParams = tvTotalCount.layoutParams as LinearLayout.LayoutParams
        tvTotalCountParams.gravity = GravityCompat.END
        tvTotalCount.layoutParams = tvTotalCountParams
        helper.setText(R.id.tv_create_time, "下单时间：" + item.createTimes)
        val products = item.goodsList
        // 商品列表
        if (products.size > 1) {
            // With two or more goods, each cell shows only the image; for example, three goods
            // give three thumbnails.
            rvProduct.adapter = object : BaseQuickAdapter<PreferentialGoodListEntity,
                    BaseViewHolder>(R.layout
                    .item_order_list_product, products) {
                override fun convert(helper: BaseViewHolder, bean:
                PreferentialGoodListEntity) {
                    ImageLoader.load(bean.goodsImg, helper.getView(R.id.iv_productUrl))

                    // A tap on a goods cell opens the same detail screen as a tap on the whole
                    // row.
                    helper.itemView.setOnClickListener { v -> goOrderDetail(item) }
                }
            }
        } else {
            // One good, or an empty list, uses the single-product layout, which also shows the
            // name and hides the content and price fields.
            rvProduct.adapter = object : BaseQuickAdapter<PreferentialGoodListEntity, BaseViewHolder>(R.layout.item_order_list_singleproduct, products) {
                override fun convert(helper: BaseViewHolder, bean: PreferentialGoodListEntity) {
                    ImageLoader.load(bean.goodsImg, helper.getView(R.id.iv_productUrl))
                    helper.setText(R.id.tv_productName, bean.goodsName).setGone(R.id.tv_productContent, false).setGone(R.id.tv_price, false)
                    helper.itemView.setOnClickListener { v -> goOrderDetail(item) }
                }
            }
        }

        //线上订单操作部分
        val state = item.state
        // Paying state: the pay button is labelled and shown together with cancel and the time.
        // Paid state: only cancel is shown. Any other state hides the whole operation area.
        if (state == GroupOrderStatus.EXCHANGE_PAYING.key) {
            helper.setText(R.id.tv_pay_order, "去付款")
            helper.setGone(R.id.tv_pay_order, true)
            helper.setGone(R.id.tv_cancellation_order, true)
            helper.setGone(R.id.layout_parent_operation, true)
            helper.setGone(R.id.tv_time, true)
        } else if (state == GroupOrderStatus.EXCHANGE_PAID.key) {
            helper.setGone(R.id.tv_pay_order, false)
            helper.setGone(R.id.tv_cancellation_order, true)
            helper.setGone(R.id.layout_parent_operation, true)
            helper.setGone(R.id.tv_time, false)
        } else {
            helper.setGone(R.id.layout_parent_operation, false)
            helper.setGone(R.id.tv_time, false)
        }
        // This runs after the state text is set above, so an active countdown can overwrite it.
        countDownWhenUnPay(item, helper)
        // Listeners are set again on each bind so they capture this item rather than the recycled
        // row's previous one.
        helper.getView<View>(R.id.tv_cancellation_order).setOnClickListener { v -> showCancelOrder(item) }
        helper.getView<View>(R.id.tv_pay_order).setOnClickListener { v -> showPayOrder(item) }
        helper.getView<View>(R.id.tv_copy).setOnClickListener { v -> mPresenter.copyOrderNum(item.orderNum) }
        helper.itemView.setOnClickListener { v -> goOrderDetail(item) }

    }

    /**
     * 显示取消订单弹窗
     */
    private fun showCancelOrder(item: PreferentialOrderListEntity) {
        InputDialog.newInstance("填写原因", "点击输入内容")
                .setOnClickListener { view ->
                    if (view is EditText) {
                        // The text typed in the dialog is sent as the reason, together with the
                        // order id and a fixed code.
                        mPresenter.orderCancel(item.orderId.toString(), "14", view.text.toString())
                    }
                }.show(activity.supportFragmentManager)
    }

    private fun showPayOrder(item: PreferentialOrderListEntity) {
        LingshouAreaOrderDetailActivity.start(mContext, item.orderId.toString())
    }

    fun goOrderDetail(item: PreferentialOrderListEntity) {
        LingshouAreaOrderDetailActivity.start(mContext, item.orderId.toString())
    }

    private fun getOrderPriceText(item: PreferentialOrderListEntity): SpannableStringBuilder {
        // The count sums goodsCount over all goods; for example, counts 2 and 3 give 共5件. The
        // amount is formatted by priceFormat and shown in a second color.
        val builder = SpanUtils()
                .append("共" + item.goodsList.map { it.goodsCount }.sum().toString() + "件，商品总额：").setForegroundColor(Color.parseColor("#FF999999"))
                .append(item.totalAmount.priceFormat().toString()).setForegroundColor(Color.parseColor("#ffff98a0"))
                .create()
        return builder
    }

    /**
     * Maps each random timer id to its running Timer. Entries are added during bind and removed
     * when a countdown expires or the row is rebound.
     */
    private val countDowns = HashMap<String, Timer>()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

    }

    /**
     * Timer ticks run on the Timer's own thread. This Handler moves each tick to the main thread,
     * where the views and countDowns are touched.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private fun countDownWhenUnPay(item: PreferentialOrderListEntity, helper: BaseViewHolder) {
        // A recycled row's tag holds the id of the timer started for its previous item. Cancelling
        // that timer stops the old countdown from writing into this row.
        if (helper.itemView.tag != null) {
            countDowns.remove(helper.itemView.tag)?.cancel()
        }
        val orderId = item.orderId.toString()
        if (item.state == GroupOrderStatus.EXCHANGE_PAYING.key) {
            // An order that has already expired gets no timer and keeps the state text set in
            // convert.
            if (getLeftTimes(item) <= 0L) {
                return
            }
            val uuid = UUID.randomUUID().toString()
            val timer = Timer()
            helper.itemView.tag = orderId
            // A delay of 0 and a period of 1000 ms mean the first tick fires at once and then
            // every second.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.post {
                        // On expiry the timer cancels itself, drops its map entry, and asks for
                        // this item's row to be rebound so the state text is refreshed.
                        if (getLeftTimes(item) <= 0) {
                            timer.cancel()
                            countDowns.remove(uuid)?.cancel()
                            notifyItemChanged(data.indexOf(item))
                        } else {
                            val builder = SpanUtils().append("待支付\n").setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0)).setFontSize(12, true)
                            // For example, with 125 000 ms left, a minute value of 2 and a second
                            // value of 5 go through compeleteTime and follow a fixed 00: hours
                            // part.
                            val countDownBean = CountDownUtil.getHmsFromLeftMillion(getLeftTimes(item))
                            builder.append("00:" + CountDownUtil.compeleteTime(countDownBean.minute) + ":" + CountDownUtil.compeleteTime(countDownBean.second)).setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_333333)).setFontSize(11, true)
                            builder.append("后自动取消").setFontSize(11, true).setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_999999))
                            helper.setText(R.id.tv_orderStateText, builder.create())
                        }
                    }
                }
            }, 0, 1000)
            helper.itemView.tag = uuid
            // The timer is stored under the same uuid the tag now holds, so the next rebind of
            // this view can find and cancel it.
            countDowns[uuid] = timer
        }
    }

    /**
     * The result is negative once overdueTimes has passed, which the callers treat as expired.
     */
    fun getLeftTimes(item: PreferentialOrderListEntity): Long {
        return item.overdueTimes - System.currentTimeMillis()
    }

    /**
     * Every stored timer is cancelled before the map is emptied, so no tick keeps writing into
     * rows after a reset.
     */
    override fun reset() {
        val iterator = countDowns.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.value.cancel()
        }
        countDowns.clear()
    }


}
