/*
 * Renders group-order rows in an order list. convert skips any entity that is not a
 * GroupOrderListBean, builds a horizontal nested list of the order's goods, writes the order
 * number, state text and totals, starts a countdown, and picks the action buttons from the order
 * state. Cancel and pay open dialogs on the activity's fragment manager that report to
 * OrderListVM, while row, goods and copy taps go to the detail route or the view model.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.main.mvvm.activities.entity.GroupOrderListBean
import com.garvinex.main.mvvm.activities.entity.GroupOrderStatus
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.component.ImageLoader
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat

class GroupZoneAdapter(layoutResId: Int,
                       private var activity: OrderListActivity,
                       private var mPresenter: OrderListVM,
                       val onRemainValueChanged:()->Unit)
    : BaseQuickAdapter<IOrderListEntity, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: IOrderListEntity) {
        if(item !is GroupOrderListBean)return
        val recyclerView = helper.getView<RecyclerView>(R.id.recy_order_product)
        // A fresh horizontal LinearLayoutManager is attached on each bind, replacing whatever a
        // recycled row held.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        helper.setGone(R.id.tv_brandName, false)
        helper.setText(R.id.tv_orderNo, "订单号:" + item.orderNum)
        helper.setText(R.id.tv_orderStateText, item.stateTxt)

        val products = item.goodsList

        // More than one good shows a strip of thumbnails only, while zero or one good uses the
        // single-product layout with name, specification, price and count. In both layouts tapping
        // a good opens the same order's detail.
        if (products.size > 1) {
            recyclerView.adapter = object : BaseQuickAdapter<ExchangeZoneGroupGoodsBean, BaseViewHolder>(R.layout.item_order_list_product, products) {
                override fun convert(helper: BaseViewHolder, bean: ExchangeZoneGroupGoodsBean) {
                    ImageLoader.load(bean.goodsImg, helper.getView(R.id.iv_productUrl))
                    helper.itemView.setOnClickListener { goOrderDetail(item) }
                }
            }
        } else {
            recyclerView.adapter = object : BaseQuickAdapter<ExchangeZoneGroupGoodsBean, BaseViewHolder>(R.layout.item_order_list_singleproduct, products) {
                override fun convert(helper: BaseViewHolder, bean: ExchangeZoneGroupGoodsBean) {
                    ImageLoader.load(bean.goodsImg, helper.getView(R.id.iv_productUrl))
                    helper.setText(R.id.tv_productName, bean.goodsName)
                    helper.setText(R.id.tv_productContent, bean.goodsSpecifications)
                    helper.setText(R.id.tv_price, bean.goodsPrice.priceFormat())
                    helper.setText(R.id.tv_count, "x" + bean.goodsCount)
                    helper.itemView.setOnClickListener { goOrderDetail(item) }
                }
            }
        }


        // The count is the sum of goodsCount over all goods, so counts 2 and 3 give 5, drawn grey,
        // followed by the total amount in pink.
        helper.setText(R.id.tv_totalCount, SpanUtils()
                .append("共"+item.goodsList.map{it.goodsCount}.sum()+"件商品，合计：")
                .setForegroundColor(Color.parseColor("#FF999999"))
                .append("¥" + Utils.subZeroAndDot(item.totalAmount))
                .setForegroundColor(Color.parseColor("#ffff98a0"))
                .create())

        val tvTimer = helper.getView<TextView>(R.id.tv_time)
        // A countdown is started for every row whatever its state; the state branch below only
        // decides whether tv_time is visible.
        CountDownUtil.start(item.overdueTimes, item.servertime, object : CountDownUtil.OnCountDownCallBack{
            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                // Hour, minute and second are zero-padded, so 5 h 3 min 42 s shows as 05:03:42;
                // the day value is not shown.
                val hours = if(hour<10) "0$hour" else hour.toString()
                val minutes = if(minute<10) "0$minute" else minute.toString()
                val seconds = if(second<10) "0$second" else second.toString()
                tvTimer.setText("$hours:$minutes:$seconds"+"后自动取消")
            }

            override fun onFinish() {
                onRemainValueChanged.invoke()
                tvTimer.goneViews()
                CountDownUtil.onDestroy()
            }
        })

        val state = item.state
        // Awaiting payment shows pay, cancel, the operation row and the timer. Paid hides pay and
        // the timer but keeps cancel. Any other state hides the whole operation row and the timer.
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

        // Listeners are reassigned on every bind, so a recycled row acts on its current item
        // rather than the one it showed before.
        helper.getView<TextView>(R.id.tv_cancellation_order).setOnClickListener { showCancelOrder(item) }
        helper.getView<TextView>(R.id.tv_pay_order).setOnClickListener { showPayOrder(item) }
        helper.itemView.setOnClickListener { goOrderDetail(item) }
        helper.getView<TextView>(R.id.tv_copy).setOnClickListener { mPresenter.copyOrderNum(item.orderNum) }
    }

    /**
     * The dialog's click only cancels when the view passed back is an EditText, whose text becomes
     * the reason; the same code "8" also goes to the pay dialog.
     */
    private fun showCancelOrder(item: GroupOrderListBean) {
        InputDialog.newInstance("填写原因", "点击输入内容")
                .setOnClickListener { view ->
                    if (view is EditText) mPresenter.orderCancel(item.orderId,"8", view.text.toString())
                }
                .show(activity.supportFragmentManager)
    }

    /**
     * payAmount, not totalAmount, is the amount handed to the pay dialog along with the order id.
     */
    private fun showPayOrder(item: GroupOrderListBean) {
        PayDialog()
                .setTotalPrice(item.payAmount, item.orderId,"8")
                .show(activity.supportFragmentManager)
    }

    /**
     * Used by the row and by both nested goods adapters; opens the exchange-zone group order
     * detail route with orderId as its only extra.
     */
    internal fun goOrderDetail(item: GroupOrderListBean){
        ARouter.getInstance().build("/activities/exchangeZoneGroupOrderDetail")
                .withString("orderId", item.orderId)
                .navigation()
    }
}
