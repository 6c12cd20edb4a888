/*
 * Binds preferential orders in an order list: each row gets an order-number header, a
 * count-and-total line, a nested horizontal product list, action buttons chosen by order state
 * and, for some orders, a live countdown in the state text. convert drives the binding and calls
 * countDownWhenUnPay, which starts a one-second Timer per row. Each timer is kept in countDowns
 * under a random key that is also stored as the row view's tag, so a later bind of the same view
 * can find and cancel it. Timer ticks are posted to the main-looper handler before touching views
 * or the map, and reset cancels every timer.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.garvinex.main.mvvm.order.activity.PreferentialOrderDetailActivity
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.component.ImageLoader
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.priceFormat
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class OrderPreferentialListAdapter(layoutResId: Int, private val activity: OrderListActivity, private val mPresenter: OrderListVM) : BaseQuickAdapter<IOrderListEntity, BaseViewHolder>(layoutResId), IOrderListResetInterface {
    /**
     * Maps a random UUID key to the Timer driving one row's countdown; entries are removed when
     * the row view is rebound, when time runs out, or by reset.
     */
    val countDowns = HashMap<String, Timer>()
    /**
     * Timer ticks run off the UI thread, so each tick is posted here before it changes views,
     * countDowns or adapter notifications.
     */
    val mHandler = Handler(Looper.getMainLooper())

    override fun convert(helper: BaseViewHolder, item: IOrderListEntity) {
        // Rows of any other IOrderListEntity type return without being bound by this adapter.
        if (item !is PreferentialOrderListEntity) return
        val recyclerView = helper.getView<RecyclerView>(R.id.recy_order_product)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        // The brand-name view is reused as an "订单号" label with its own background ahead of the
        // order number, while the copy button and iv_01 are hidden and the create-time row is
        // shown.
        helper.setGone(R.id.tv_brandName, true)
            .setGone(R.id.tv_copy, false)
            .setGone(R.id.iv_01, false)
            .setGone(R.id.tv_create_time, true)
            .setGone(R.id.tv_create_time_line, true)
            .setTextColor(R.id.tv_brandName, mContext.resources.getColor(R.color.color_333333))
            .setText(R.id.tv_orderNo, item.orderNum)
            .setText(R.id.tv_orderStateText, item.stateTxt)
            .setText(R.id.tv_totalCount, getOrderPriceText(item))
            .setText(R.id.tv_brandName, "订单号")
            .setBackgroundRes(R.id.tv_brandName, R.drawable.item_preferential_ordernum_bg)
        val totalCountView = helper.getView<TextView>(R.id.tv_totalCount)
        // The cast assumes tv_totalCount sits in a LinearLayout; it throws ClassCastException if
        // the layout changes.
        var params = totalCountView.layoutParams as LinearLayout.LayoutParams
        params.gravity = Gravity.END
        totalCountView.layoutParams = params
        helper.setText(R.id.tv_create_time, "下单时间：${item.createTimes}")
        val products = item.goodsList
        // With more than one product, only thumbnails are shown; with one or zero, the
        // single-product layout also shows the name, and an empty list gives a list with no rows.
        if (products.size > 1) {
            recyclerView.adapter = object :BaseQuickAdapter<PreferentialGoodListEntity, BaseViewHolder>(R.layout.item_order_list_product, products){
                override fun convert(innerHelper: BaseViewHolder, bean: PreferentialGoodListEntity) {
                    ImageLoader.load(bean.goodsImg, innerHelper.getView<ImageView>(R.id.iv_productUrl))
                    // Taps inside the nested list open the same detail screen as tapping the row
                    // itself.
                    innerHelper.itemView.setOnClickListener { goOrderDetail(item) }
                }
            }
        } else {
            recyclerView.adapter = object :BaseQuickAdapter<PreferentialGoodListEntity, BaseViewHolder>(R.layout.item_order_list_singleproduct, products){
                override fun convert(innerHelper: BaseViewHolder, bean: PreferentialGoodListEntity) {
                    ImageLoader.load(bean.goodsImg, innerHelper.getView<ImageView>(R.id.iv_productUrl))
                    innerHelper.setText(R.id.tv_productName, bean.goodsName)
                    innerHelper.setGone(R.id.tv_productContent, false)
                    innerHelper.setGone(R.id.tv_price, false)
                    innerHelper.itemView.setOnClickListener { goOrderDetail(item) }
                }
            }
        }
        // Awaiting payment shows pay, cancel and the time view; paid shows only cancel; every
        // other state hides the whole operation area and the time view.
        when (item.state) {
            GroupOrderStatus.EXCHANGE_PAYING.key -> {
                helper.setText(R.id.tv_pay_order, "去付款")
                helper.setGone(R.id.tv_pay_order, true)
                helper.setGone(R.id.tv_cancellation_order, true)
                helper.setGone(R.id.layout_parent_operation, true)
                helper.setGone(R.id.tv_time, true)
            }
            GroupOrderStatus.EXCHANGE_PAID.key -> {
                helper.setGone(R.id.tv_pay_order, false)
                helper.setGone(R.id.tv_cancellation_order, true)
                helper.setGone(R.id.layout_parent_operation, true)
                helper.setGone(R.id.tv_time, false)
            }
            else -> {
                helper.setGone(R.id.layout_parent_operation, false)
                helper.setGone(R.id.tv_time, false)
            }
        }
        // Runs after the state text is set, so a running countdown replaces that text on its first
        // tick.
        countDownWhenUnPay(item, helper)
        // Listeners are replaced on every bind so they always act on the item currently bound to
        // this view.
        helper.getView<TextView>(R.id.tv_cancellation_order).setOnClickListener { view ->
            showCancelOrder(item)
        }
        helper.getView<TextView>(R.id.tv_pay_order).setOnClickListener { view ->
            showPayOrder(item)
        }
        helper.getView<TextView>(R.id.tv_copy).setOnClickListener { view ->
            mPresenter.copyOrderNum(item.orderNum)
        }
        helper.itemView.setOnClickListener { view ->
            goOrderDetail(item)
        }
    }
    private fun showCancelOrder(item: PreferentialOrderListEntity){
        // The dialog's listener only sends the cancel request when it receives an EditText,
        // passing the fixed code "13" and the typed reason.
        InputDialog.newInstance("填写原因", "点击输入内容").setOnClickListener {view ->
            if(view is EditText){
                mPresenter.orderCancel(item.orderId.toString(), "13", view.text.toString())
            }
        }.show(activity.supportFragmentManager)
    }

    private fun showPayOrder(item: PreferentialOrderListEntity){
        // Opens the same detail screen with the same id as goOrderDetail.
        PreferentialOrderDetailActivity.start(mContext, item.orderId.toString())
    }

    fun goOrderDetail(item: PreferentialOrderListEntity) {
        PreferentialOrderDetailActivity.start(mContext, item.orderId.toString())
    }

    private fun getOrderPriceText(item: PreferentialOrderListEntity): SpannableStringBuilder {
        var utils = SpanUtils()

        // Goods counts of 2 and 3 give "共5件，商品总额：" in grey, followed by the formatted total amount
        // in pink.
        return utils.append("共" + item.goodsList.sumBy { it.goodsCount } + "件，商品总额：")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append(item.totalAmount.priceFormat().toString())
            .setForegroundColor(Color.parseColor("#ffff98a0"))
            .create()
    }

    // The item view's tag holds the key of its running countdown timer, so a recycled view stops the old one first.
    private fun countDownWhenUnPay(item: PreferentialOrderListEntity, helper: BaseViewHolder) {
        // A non-null tag means this recycled view may still own a timer from an earlier item;
        // removing an already-removed key just returns null.
        if (helper.itemView.tag != null) {
            var task = countDowns.remove(helper.itemView.tag)
            task?.cancel()
        }

        if (item.isHaveCountDown()) {
            // Each timer gets a fresh key, so a rebind never reuses an old map entry.
            var key = UUID.randomUUID().toString()
            var task = Timer()
            // Zero delay and a 1000 ms period: the first tick fires at once and then once per
            // second.
            task.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.post {
                        // Once time has run out, the timer stops itself, leaves the map and asks
                        // the adapter to rebind this item's row.
                        if (getLeftTimes(item) <= 0) {
                            task.cancel()
                            countDowns.remove(key)
                            notifyItemChanged(data.indexOf(item))
                        } else {
                            val utils = SpanUtils()
                            utils.append("待支付\n").setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0)).setFontSize(12, true)
                            var leftTimes = getLeftTimes(item)
                            var bean = CountDownUtil.getHmsFromLeftMillion(leftTimes)
                            // The hour field is the number of whole hours left, followed by the
                            // minutes and seconds taken from the remaining time.
                            utils.append(String.format("%02d", leftTimes / 3600000) + ":" + CountDownUtil.compeleteTime(bean.minute) + ":" + CountDownUtil.compeleteTime(bean.second) + "").setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_333333)).setFontSize(11, true)
                            utils.append("后自动取消").setFontSize(11, true).setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_999999))
                            helper.setText(R.id.tv_orderStateText, utils.create())
                        }
                    }
                }
            }, 0, 1000)
            // The tag is set on the main thread before any posted tick can run, so the next bind
            // of this view finds the key.
            helper.itemView.tag = key
            countDowns[key] = task
        }
    }

    fun getLeftTimes(item: PreferentialOrderListEntity): Long {
        // Result is in milliseconds and goes negative once overdueTimes has passed.
        return item.overdueTimes - System.currentTimeMillis()
    }

    override fun reset() {
        // Row tags keep their old keys after the map is cleared; a later bind removes nothing for
        // them and just starts a new timer.
        for (timer in countDowns.values) {
            timer.cancel()
        }
        countDowns.clear()
    }
}
