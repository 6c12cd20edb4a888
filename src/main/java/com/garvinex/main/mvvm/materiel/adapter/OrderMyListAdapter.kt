/*
 * Binds each row of an order list: for a chain order it fills in the brand, order number, state
 * and price text, attaches a horizontal product list, and shows the action buttons that fit the
 * order state. Button taps lead to screens opened with the adapter's context, to dialogs shown on
 * the activity's support fragment manager, or to OrderListVM calls that copy, cancel or confirm an
 * order. Payment goes to the shared wePayAndAliPay or orderPayProcess helpers, with the activity
 * as host. Every listener is set again at each bind, so a recycled row acts on the item it
 * currently shows.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.ProductsActivity
import com.garvinex.main.mvvm.order.entity.comm.OrderPayProcessBean
import com.garvinex.main.util.orderPayProcess
import com.garvinex.main.util.wePayAndAliPay
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils

/**
 * activity hosts the payment helpers and the dialogs, and mPresenter receives the copy, cancel and
 * confirm-receipt requests.
 */
class OrderMyListAdapter(
    layoutResId: Int,
    private var activity: OrderListActivity,
    private var mPresenter: OrderListVM,
    private val fragmentManager: FragmentManager,
) :
    BaseQuickAdapter<IOrderListEntity, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: IOrderListEntity) {

        // Only ChainOrderListEntity rows are filled in, and any other IOrderListEntity returns
        // before views or listeners are touched.
        if (item !is ChainOrderListEntity)return
        // A new horizontal LinearLayoutManager is set on the nested product list at every bind.
        val recyclerView = helper.getView<RecyclerView>(R.id.recy_order_product)
        val linearLayoutManager =
            LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
        recyclerView.layoutManager = linearLayoutManager


        // With setGone(id, visible), true shows a view and false removes it, so the bottom
        // container with the consumer's details shows only when orderSource is 302. If
        // cnsumerOrderDetails is null, those lines print the word null.
        helper.setText(R.id.tv_brandName, item.brandName)
            .setText(R.id.tv_orderNo, "订单号:${item.orderNo}")
            .setText(R.id.tv_orderStateText, item.showOrderStateText)
            .setText(R.id.tv_order_tips,item.myOrderStateText)
            .setGone(R.id.container_bottom,item.orderSource == 302)
            .setText(
                R.id.text_1, SpanUtils()
                    .append("来自蜜蛋店铺的代发订单\n")
                    .append("下单人: ${item.cnsumerOrderDetails?.orderName} 电话: ${item.cnsumerOrderDetails?.orderPhone}").create()
            )
            .setText(R.id.text_2, "订单编号: ${item?.cnsumerOrderDetails?.orderNum}")

        // This copies the consumer order number, while tv_copy copies orderNo through the
        // presenter.
        helper.getView<View>(R.id.copyText).setOnClickListener {

          Utils.copy(item.cnsumerOrderDetails?.orderNum)

          ToastUtil.shortShow("已成功复制订单编号!")

        }

        // For example, totalOrderCount 3, payTypeText A, showPayPriceText B and showPayPrice 12.5
        // give "共3件商品(支付方式:A），B：¥12.5", with grey labels, a darker grey pay type and a pink
        // amount.
        helper.setText(
            R.id.tv_totalCount,
            SpanUtils()
                .append("共${item.totalOrderCount}件商品(支付方式:")
                .setForegroundColor(Color.parseColor("#FF999999"))
                .append(item.payTypeText)
                .setForegroundColor(Color.parseColor("#FF666666"))
                .append("），${item.showPayPriceText}：")
                .setForegroundColor(Color.parseColor("#FF999999"))
                .append("¥${item.showPayPrice}")
                .setForegroundColor(Color.parseColor("#ffff98a0"))
                .create()
        )

        // Without products the product list has no adapter
        val createListAdapter = item?.products?.let {
            // More than one product gets the multi-product adapter. One product, or an empty list,
            // gets the single-product layout.
            if (it.size > 1) OrderListProductAdapter(
                R.layout.item_order_list_product,
                it
            ) else OrderListSingleProductAdapter(R.layout.item_order_list_singleproduct, it)
        }
        recyclerView.adapter = createListAdapter


        // State "1" shows cancel and pay ("去付款"). States "2" and "3" depend on certification and
        // pick-up. State "5" shows only confirm-receipt. Any other state, null included, hides the
        // whole button bar.
        when (item?.showOrderState) {
            "1" -> {
                //按钮列表
                helper.setGone(R.id.layout_order_operation, true)
                //取消订单
                helper.setGone(R.id.tv_cancellation_order, true)
                //未付款
                helper.setGone(R.id.tv_pay_order, true)
                //到店自提
                helper.setGone(R.id.tv_pick_up, false)
                helper.setGone(R.id.tv_confirm_receiving, false)
                helper.setText(R.id.tv_pay_order, "去付款")
            }
            "2", "3" -> {
                // A certified order that cannot be picked up needs no action, so the bar is
                // hidden.
                if (item.isIsPassCertification && !item.isCanPickUp) {
                    helper.setGone(R.id.layout_order_operation, false)
                } else {
                    helper.setGone(R.id.layout_order_operation, true)
                    helper.setGone(R.id.tv_cancellation_order, false)
                    helper.setGone(R.id.tv_confirm_receiving, false)
                    // An uncertified order reuses the pay button as a link to certification.
                    // payOrder tells the two uses apart by showOrderState.
                    if (!item.isIsPassCertification) {
                        helper.setGone(R.id.tv_pay_order, true)
                        helper.setText(R.id.tv_pay_order, "去完成实名认证")
                    } else {
                        helper.setGone(R.id.tv_pay_order, false)
                    }
                    if (item.isCanPickUp) {
                        // The pick-up button is shown only when pick-up is allowed, and it opens
                        // ProductsActivity for this order.
                        helper.setVisible(R.id.tv_pick_up, true)
                    } else {
                        helper.setGone(R.id.tv_pick_up, false)
                    }

                }
            }

            "5" -> {
                // In state "5" only the confirm-receipt button stays visible.
                helper.setGone(R.id.layout_order_operation, true)
                helper.setGone(R.id.tv_pick_up, false)
                helper.setGone(R.id.tv_cancellation_order, false)
                helper.setGone(R.id.tv_pay_order, false)
                helper.setGone(R.id.tv_confirm_receiving, true)

            }

            else -> helper.setGone(R.id.layout_order_operation, false)


        }


        // Listeners are set on every bind because the row's views are recycled and must act on
        // this item.
        helper.getView<TextView>(R.id.tv_cancellation_order)
            .setOnClickListener { showCancellationOrder(item) }
        helper.getView<TextView>(R.id.tv_confirm_receiving)
            .setOnClickListener { confirmReceiving(item) }

        helper.itemView.setOnClickListener { goOrderDetail(item) }
        // Tapping any product in the nested list opens the same order detail as tapping the row.
        createListAdapter?.setOnItemClickListener { adapter, view, position -> goOrderDetail(item) }
        helper.getView<TextView>(R.id.tv_copy).setOnClickListener {
            mPresenter.copyOrderNum(item.orderNo)
        }
        helper.getView<TextView>(R.id.tv_pay_order).setOnClickListener { payOrder(item) }
        helper.getView<TextView>(R.id.tv_pick_up).setOnClickListener { pickUp(item) }


    }

    private fun pickUp(item: ChainOrderListEntity) {
        ProductsActivity.start(mContext, item.orderId, item.orderNo)
    }

    private fun payOrder(item: ChainOrderListEntity) {
        // The pay button is visible only in state "1" or for an uncertified order in states "2"
        // and "3". So any state other than "1" here means certification is due.
        if (item.showOrderState == "1") {
            // Orders with isJuhuiOrder equal to 1 go straight to the WeChat/Alipay helper with the
            // brand, amount and order id. The other orders go through the balance-aware process.
            if (item.isJuhuiOrder == 1) {
                wePayAndAliPay(
                    item.brandId,
                    item.showPayPrice.toDouble(),
                    item.orderId,
                    activity,
                    "10010"
                )
            } else {

                // The bean carries the full-deduction flag, the balance choices, the account
                // deduction and the mixed-balance price, so orderPayProcess can split the amount
                // between balances and a third-party platform.
                orderPayProcess(
                    OrderPayProcessBean(
                        item.isFullDeduction,
                        item.orderId,
                        item.showPayPrice.toDouble(),
                        item.levelCode,
                        item.useAccountBalance,
                        item.useMixedBalance,
                        item.brandId,
                        item.accountdeductionBalance.toDouble(),
                        item.currenMixedBalancePayPrice,
                        item.payDirectlyByThirdPlatform()
                    ), activity
                )
            }
        } else {
            // Only an uncertified order in state "2" or "3" reaches this branch.
            CertificationActivity.start(mContext)
        }
    }

    private fun confirmReceiving(item: ChainOrderListEntity) {
        // The order is confirmed on the server only after the user agrees in the dialog.
        ComToastDialog.newInstance("提示", "是否确认收货").setOnResponseListener {
            // False, meaning cancelled, does nothing.
            if (it) {
                mPresenter.sureOrder(item.orderId)
            }
        }.show(activity.supportFragmentManager)
    }

    private fun goOrderDetail(any: ChainOrderListEntity) {
        OrderDetailActivity.start(mContext, any.orderId)
    }


    private fun showCancellationOrder(item: ChainOrderListEntity) {
        //设置对话框内的文本.
        val inputDialog =
            InputDialog.newInstance("填写原因", "点击输入内容").setOnClickListener {
                // The listener receives the tapped view. Only when it is an EditText is its text
                // sent as the reason, and empty text is sent as it is.
                if (it is EditText) {
                    mPresenter.orderCancel(item.orderId, "1", it.text.toString())
                }
            }
        inputDialog.show(activity.supportFragmentManager)
    }


}
