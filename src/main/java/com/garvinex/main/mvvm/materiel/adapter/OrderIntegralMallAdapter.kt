/*
 * Binds integral-mall orders into a list: each IntegralOrderBean row gets a horizontal nested
 * product list, a state label and a two-colour points/cash total, while rows of other
 * IOrderListEntity types are skipped. Clicks on the row or a product open the order-detail route.
 * Cancel collects a reason in an InputDialog and sends it to OrderListVM. Pay opens PayDialog with
 * the order's cash amount, and copy hands the order number to the VM.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.IntegralOrderBean
import com.garvinex.main.mvvm.materiel.entity.IntegralOrderProductBean
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.component.ImageLoader
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.priceFormat2

/**
 * activity supplies the fragment manager that both dialogs are shown with; mPresenter receives the
 * cancel and copy actions.
 */
class OrderIntegralMallAdapter(layoutResId: Int, private val activity: OrderListActivity, private val mPresenter: OrderListVM)
    : BaseQuickAdapter<IOrderListEntity, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: IOrderListEntity) {
        // Non-integral entities return here without any reset, so a recycled row keeps whatever it
        // displayed before.
        if (item !is IntegralOrderBean) {
            return
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.recy_order_product)
        // A fresh layout manager and inner adapter are created on every bind, replacing those of
        // the recycled row.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        // In this adapter library setGone(id, false) makes the view GONE, so the brand name is
        // always hidden for these orders.
        helper.setGone(R.id.tv_brandName,false)
        helper.setText(R.id.tv_orderNo, "订单号:${item.orderNum}")
        helper.setText(R.id.tv_orderStateText, getStateText(item.state))
        helper.setText(R.id.tv_totalCount, getOrderPriceText(item))

        val products = item.productInfo
        // Two or more products show only thumbnails (three products give three scrolling images);
        // one or zero uses the detailed single-product layout.
        if (products.size > 1) {
            recyclerView.adapter = object : BaseQuickAdapter<IntegralOrderProductBean, BaseViewHolder>(R.layout.item_order_list_product, products){
                override fun convert(helper: BaseViewHolder, bean: IntegralOrderProductBean) {
                    ImageLoader.load(bean.goods_url, helper.getView(R.id.iv_productUrl))
                    // Inner item views consume the touch, so they repeat the row's navigation to
                    // the order detail.
                    helper.itemView.setOnClickListener { goOrderDetail(item) }
                }
            }

        } else {
            recyclerView.adapter = object : BaseQuickAdapter<IntegralOrderProductBean, BaseViewHolder>(R.layout.item_order_list_singleproduct, products){

                override fun convert(helper: BaseViewHolder, bean: IntegralOrderProductBean) {
                    ImageLoader.load(bean.goods_url, helper.getView(R.id.iv_productUrl))
                    helper.setText(R.id.tv_productName, bean.goods_name)
                    helper.setText(R.id.tv_productContent, bean.standard)
                    // A pointsPrice of 200 displays as "200积分".
                    helper.setText(R.id.tv_price, bean.pointsPrice.toString() +"积分")
                    helper.setText(R.id.tv_count, "x${bean.goods_count}")
                    helper.itemView.setOnClickListener { goOrderDetail(item) }
                }
            }
        }

        // 待付款 状态 显示操作布局
        if (item.state == "10") {
            // The operation bar is visible only for state "10" (awaiting payment), and hidden for
            // every other state.
            helper.setGone(R.id.layout_parent_operation, true)
        } else {
            helper.setGone(R.id.layout_parent_operation, false)
        }
        // Listeners are reset on each bind so the recycled views act on the current item, not a
        // previous one.
        helper.getView<TextView>(R.id.tv_cancellation_order).setOnClickListener { showCancelOrder(item) }
        helper.getView<TextView>(R.id.tv_pay_order).setOnClickListener { showPayOrder(item) }

        helper.getView<TextView>(R.id.tv_copy).setOnClickListener { mPresenter.copyOrderNum(item.orderNum)}
        helper.itemView.setOnClickListener {
            goOrderDetail(item)
        }
    }

    private fun showCancelOrder(item: IntegralOrderBean) {
        InputDialog.newInstance("填写原因", "点击输入内容").setOnClickListener {
            // Only an EditText click source yields a reason; the same "10" code used by
            // showPayOrder is passed along.
            if (it is EditText) {
                mPresenter.orderCancel(item.orderId, "10", it.text.toString())
            }
        }.show(activity.supportFragmentManager)
    }

    private fun showPayOrder(item: IntegralOrderBean) {
        PayDialog().setTotalPrice(item.cashPay, item.orderId, "10").show(activity.supportFragmentManager)
    }

    private fun goOrderDetail(item: IntegralOrderBean) {
        ARouter.getInstance().build("/integralMall/orderDetail")
                .withString("orderId", item.orderId)
                .withString("orderNum", item.orderNum)
                .navigation()
    }

    private fun getOrderPriceText(item: IntegralOrderBean): SpannableStringBuilder {
        // Each setForegroundColor colours the segment appended just before it. Example: 2
        // products, pointsPay 500, cashPay 0 gives grey "共2件商品，合计：" plus pink "500积分"; a positive
        // cashPay adds "+<formatted>元".
        return SpanUtils().append("共${item.productInfo.size}件商品，合计：").setForegroundColor(Color.parseColor("#FF999999"))
                .append("${item.pointsPay}积分").setForegroundColor(Color.parseColor("#ffff98a0"))
                .append(if (item.cashPay > 0) "+${item.cashPay.priceFormat2()}元" else "").setForegroundColor(Color.parseColor("#ffff98a0"))
                .create()
    }
    private fun getStateText(state: String): String {
        // Any other code, such as "30", maps to an empty label.
        return when(state) {
            "10" -> "待支付"
            "20" -> "待发货"
            "40" -> "已发货"
            "50" -> "已完成"
            "99" -> "已取消"
            else -> ""
        }
    }
}
