/*
 * Binds chain-store order rows in a list screen and turns their action buttons into dialogs and
 * calls on the view model. For each row, convert fills in the header, a horizontal product list, a
 * footer summary and the visible action buttons, and attaches click listeners that capture that
 * row's entity. The private show methods then open confirmation, input or payment dialogs on the
 * activity's fragment manager. Once the user confirms, they call OrderListVM to cancel or audit
 * the order. Navigation goes to OrderDetailActivity, or through ARouter for splitting an order.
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
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.dialog.BalancePdwDialog
import com.garvinex.main.mvvm.order.dialog.BalanceReviewDialog
import com.garvinex.main.util.wePayAndAliPay
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.SpanUtils

/**
 * The activity provides the fragment manager for every dialog and is passed to orderAudit and the
 * payment helper; mPresenter receives all copy, cancel and audit requests.
 */
class OrderChainListAdapter(layoutResId: Int, private val activity: OrderListActivity, private val mPresenter: OrderListVM) : BaseQuickAdapter<IOrderListEntity, BaseViewHolder>(layoutResId) {

    /**
     * Rows are recycled, so every view whose state depends on the order is set again on each bind,
     * and listeners are replaced so they capture the current entity.
     */
    override fun convert(holder: BaseViewHolder, any: IOrderListEntity) {
        // Only ChainOrderListEntity rows are bound; any other IOrderListEntity is skipped and its
        // views keep whatever a previous bind left.
        if (any !is ChainOrderListEntity) return
        val recyclerView = holder.getView<RecyclerView>(R.id.recy_order_product)
        // A new horizontal LinearLayoutManager is set on each bind, so the nested list always lays
        // products out in one row.
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = manager
        holder.setText(R.id.tv_brandName, any.brandName)
        holder.setText(R.id.tv_orderNo, "订单号:" + any.orderNo)
        holder.setText(R.id.tv_orderStateText, any.showOrderStateText)

        // In this adapter's BaseViewHolder, setGone(id, true) shows the view and false removes it,
        // so exactly one of the two certification labels is visible.
        holder.setGone(R.id.tv_real_name, any.isIsPassCertification)
        holder.setGone(R.id.tv_unreal_name, !any.isIsPassCertification)

        // setVisible hides with INVISIBLE rather than GONE, so the name line keeps its space when
        // hidden.
        holder.setVisible(R.id.tv_orderUserName, any.isShowDisplayFrom)
        holder.setText(R.id.tv_unpaid_text, any.unpaidText)
        // The unpaid text is shown only when it is non-empty; for example, null or "" removes the
        // view.
        holder.setGone(R.id.tv_unpaid_text, any.unpaidText.isNullOrEmpty().not())
        //备注
        holder.setText(R.id.tv_orderRemarks, "备注：" + any.lineRemark)
        // The remark line is shown only when lineRemark has content, so an empty remark never
        // shows a bare label.
        holder.setGone(R.id.tv_orderRemarks, any.lineRemark.isNullOrEmpty().not())
        //下单人
        holder.setText(R.id.tv_orderUserName, SpanUtils().append("下单人：").setForegroundColor(Color.parseColor("#FF999999"))
                .append(any.orderUserName).setForegroundColor(Color.parseColor("#FF666666"))
                .create())
        //下单时间
        holder.setText(R.id.tv_orderCreateTime, SpanUtils().append("下单时间：").setForegroundColor(Color.parseColor("#FF999999"))
                .append(any.orderCreateTime.notNullStr() ?: "").setForegroundColor(Color.parseColor("#FF666666"))
                .create())
        //下单人授权编码
        holder.setText(R.id.tv_orderUserCode, SpanUtils().append("下单人授权编码：").setForegroundColor(Color.parseColor("#FF999999"))
                .append(any.orderUserCode ?: "无").setForegroundColor(Color.parseColor("#FF666666"))
                .create())

        // 商品列表
        val productAdapter: BaseQuickAdapter<*, *>
        // An order with no product list binds an empty one, so its footer, buttons and listeners
        // are still set for this order.
        val products = any.products ?: emptyList()
        // Two or more products use the multi-product layout; zero or one product falls to the
        // single-product adapter.
        productAdapter = if (products.size > 1)
            OrderListProductAdapter(R.layout.item_order_list_product, products)
        else
            OrderListSingleProductAdapter(R.layout.item_order_list_singleproduct, products)
        recyclerView.adapter = productAdapter
        // 订单底部区域
        if (any.payType =="3"){
            // Footer for payType "3": always the item count, and the payment method is added only
            // when isShowDisplayFrom is true.
            val  payTypeText = SpanUtils()
                    .append("共" + any.totalOrderCount + "件商品")
                    .setForegroundColor(Color.parseColor("#FF999999"))
            if(any.isShowDisplayFrom){
                payTypeText.append("(支付方式:").setForegroundColor(Color.parseColor("#FF999999"))
                        .append(any.payTypeText.notNullStr().toString())
                        .setForegroundColor(Color.parseColor("#FF666666"))
                        .append(")")
                        .setForegroundColor(Color.parseColor("#FF999999"))
            }
            holder.setText(R.id.tv_totalCount, payTypeText.create()
            )
        }else if(any.payType =="0"){
            // Footer for payType "0": count and payment method, and the price follows only if
            // isShowPriceWhenSplitOrder allows it for this split or experience order.
            val spanUtils = SpanUtils().append("共" + any.totalOrderCount + "件商品(支付方式:").setForegroundColor(Color.parseColor("#FF999999"))
                    .append(any.payTypeText.notNullStr().toString()).setForegroundColor(Color.parseColor("#FF666666"))

            //判断订单是否能显示价格
            if (ChainOrderListEntity.isShowPriceWhenSplitOrder(any.isSplit, any.isExperience)) {
                // This branch closes the parenthesis itself before appending the price label and
                // amount; the else branch closes it with nothing after.
                spanUtils.append(")，" + any.showPayPriceText + "：").setForegroundColor(Color.parseColor("#FF999999"))
                        .append("¥" + any.showPayPrice).setForegroundColor(Color.parseColor("#ffff98a0"))
            } else {
                spanUtils.append(")").setForegroundColor(Color.parseColor("#FF999999"))
            }
            holder.setText(R.id.tv_totalCount, spanUtils.create())
        }


        //订单操作区域
        if (any.showOrderState == "1") {
            // 按钮权限控制
            holder.setGone(R.id.layout_order_operation, true)
            // The split button starts hidden, and only the first branch below turns it on.
            holder.setGone(R.id.tv_split_order, false)
            // The split check wins over auditType, so a splittable order shows only the split
            // button, whatever its audit type.
            if (ChainOrderListEntity.isShowSplitButton(any.showOrderState, any.isSplit, any.payState, any.isExperience)) {
                // 拆单
                holder.setGone(R.id.tv_balance_order, false)
                holder.setGone(R.id.tv_underline_order, false)
                holder.setGone(R.id.tv_confirm_order, false)
                holder.setGone(R.id.tv_split_order, true)
            } else if (any.auditType == "1") {
                // 确认审核
                holder.setGone(R.id.tv_balance_order, false)
                holder.setGone(R.id.tv_underline_order, false)
                holder.setGone(R.id.tv_confirm_order, true)
            } else if (any.auditType == "2") {
                // auditType "2" shows balance and offline buttons here, but the offline one is
                // removed again after this block.
                holder.setGone(R.id.tv_balance_order, true)
                holder.setGone(R.id.tv_underline_order, true)
                holder.setGone(R.id.tv_confirm_order, false)
            } else if (any.auditType == "3") {
                // auditType "3" leaves only the balance audit button.
                holder.setGone(R.id.tv_balance_order, true)
                holder.setGone(R.id.tv_underline_order, false)
                holder.setGone(R.id.tv_confirm_order, false)
            } else if (any.auditType == "4") {
                // auditType "4" hides all three audit buttons, so only the cancel and any split
                // controls remain.
                holder.setGone(R.id.tv_balance_order, false)
                holder.setGone(R.id.tv_underline_order, false)
                holder.setGone(R.id.tv_confirm_order, false)
            }
        } else {
            // Orders whose showOrderState is not "1" get no operation area at all.
            holder.setGone(R.id.layout_order_operation, false)
        }

        // Runs after every branch above, so the offline-audit button ends up hidden for every
        // order.
        holder.setGone(R.id.tv_underline_order, false)

        // Each handler receives the row's entity directly, so a dialog acts on the order it was
        // opened from.
        holder.getView<TextView>(R.id.tv_confirm_order).setOnClickListener { showConfirmOrder(any) }
        holder.getView<TextView>(R.id.tv_balance_order).setOnClickListener { showBalanceOrder(any) }
        holder.getView<TextView>(R.id.tv_underline_order).setOnClickListener { showUnderlineOrder(any) }
        holder.getView<TextView>(R.id.tv_cancellation_order).setOnClickListener { showCancellationOrder(any) }
        // Split navigation passes only orderId; the route's screen loads everything else itself.
        holder.getView<TextView>(R.id.tv_split_order).setOnClickListener {
            ARouter
                    .getInstance()
                    .build("/user/chainSplitOrder")
                    .withString("orderId", any.orderId)
                    .navigation()
        }

        // Clicks on the nested product list and on the whole row both open the same order detail.
        productAdapter.setOnItemClickListener { _, _, _ -> goOrderDetail(any) }
        holder.itemView.setOnClickListener { goOrderDetail(any) }

        // Copying goes through the view model, which receives the raw order number without the
        // label text.
        holder.getView<TextView>(R.id.tv_copy).setOnClickListener {
            mPresenter.copyOrderNum(any.orderNo)
        }

    }


    /**
     * Passes showOrderState with the id, so the detail screen receives the same state this list
     * used for its buttons.
     */
    private fun goOrderDetail(any: ChainOrderListEntity) {
        OrderDetailActivity.start(mContext, any.orderId, any.showOrderState)
    }

    /**
     * 取消订单弹框
     */
    private fun showCancellationOrder(any: ChainOrderListEntity) {
        // The listener may receive any clicked view; only an EditText is treated as submitting the
        // typed reason.
        InputDialog.newInstance("填写原因", "点击输入内容")
                .setOnClickListener {
                    if (it is EditText) {
                        // The typed text goes as the reason, unchecked, so an empty input still
                        // triggers the cancel request.
                        mPresenter.orderCancel(any.orderId, "2", it.text.toString())

                    }
                }
                .show(activity.supportFragmentManager)
    }


    /**
     * 线下审核弹框
     */
    private fun showUnderlineOrder(any: ChainOrderListEntity) {
        // A response of false, meaning the user declined, does nothing; only true sends the audit
        // with type 1.
        ComToastDialog.newInstance("温馨提示", "请您在收到款后审核订单")
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data)
                            mPresenter.orderAudit(activity, any.orderId, 1)
                    }
                })
                .show(activity.supportFragmentManager)

    }

    /**
     * 余额审核弹框
     */
    private fun showBalanceOrder(any: ChainOrderListEntity) {
        // Orders paid through a third platform skip the balance dialogs and go straight to the
        // payment helper with the audit amount.
        if (any.payDirectlyByThirdPlatform()) {
            // 如果是直接支付,直接唤起支付
            wePayAndAliPay("", any.auditPayPrice, any.orderId.toString(), activity, "15")
        } else {

            // Two steps: the review dialog collects the amounts and deduction type, and its
            // callback opens the password dialog with those values.
            BalanceReviewDialog().setData(any.auditPayPrice, any.accountBalance, any.mixedBalance, any.orderId.toString())
                    .setCallback { inputAccountPrice, inputMixedPrice, deductType ->
                        val dialog = BalancePdwDialog()
                                .setData(inputAccountPrice, inputMixedPrice, any.orderId.toString(), 2) // 构建对话框数据
                        dialog.setOnClickListener {
                            if (it is EditText)
                                // The EditText's tag, as a string, is sent with the amounts chosen
                                // in the first dialog, so both dialogs' data reach one audit call
                                // of type 2.
                                mPresenter.orderAudit(activity, any.orderId.toString(), 2, it.tag.toString(), inputAccountPrice, inputMixedPrice, deductType)
                        }
                                .show(activity.supportFragmentManager)
                    }
                    .show(activity.supportFragmentManager)
        }
    }

    /**
     * 确认审核弹框
     */
    private fun showConfirmOrder(any: ChainOrderListEntity) {
        // Same flow as the offline dialog with a different message, and it also ends in an audit
        // of type 1.
        ComToastDialog.newInstance("温馨提示", "是否确认审核该订单")
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data)
                            mPresenter.orderAudit(activity, any.orderId, 1)
                    }
                })
                .show(activity.supportFragmentManager)

    }
}
