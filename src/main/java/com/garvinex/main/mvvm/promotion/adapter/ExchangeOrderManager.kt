/*
 * Binds one exchange order card in a multi-type list and wires its actions back to the view model.
 * Each bind builds fresh adapters for the words strip and the product strip, writes the order
 * texts, then toggles the operation buttons by order state. Cancel and confirm receipt call
 * updateOrderState after a dialog, pay opens a payment dialog, and taps open the order detail
 * screen.
 */
package com.garvinex.main.mvvm.promotion.adapter

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderBean
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderGoodsBean
import com.garvinex.main.mvvm.promotion.vm.PuzzleExchangeOrderVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.ExchangeOrderStatus
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.setHorizontalManager

/**
 * The activity serves as the context for the horizontal layout managers and owns the fragment
 * manager that shows every dialog.
 */
class ExchangeOrderManager(private val activity: AppCompatActivity, private val exchangeOrderVM: PuzzleExchangeOrderVM) : MultipleViewManager<PuzzleOrderBean>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_exchange_order_list
    }

    override
    fun onBindViewHolder(helper: MultipleViewHolder, position: Int, item: PuzzleOrderBean) {
        val products: List<PuzzleOrderGoodsBean> = item.cashdateilList
        // A new words adapter is created on every bind, so a recycled card never keeps the
        // previous order's words.
        val mWordsAdapter = PuzzleWordsAdapter(R.layout.item_puzzle_words)
        var span = SpanUtils()
        helper.setText(R.id.tv_orderNo, "订单号:" + item.cashNum)
            .setText(R.id.tv_orderStateText, item.stateTxt)
            .setText(R.id.tv_totalCount, "共" + item.count + "件商品，合计：")
            .setTextColor(
                R.id.tv_orderStateText, if (item.state > ExchangeOrderStatus.EXCHANGE_PAID.key) {
                    getResourceColor(R.color.color_999999)
                } else {
                    getResourceColor(R.color.color_FF98A0)
                }
            )
        helper.getView<RecyclerView>(R.id.recycler_words).apply {
            setHorizontalManager(activity)
            adapter = mWordsAdapter
        }
        // Words of a type other than 2 go to the list; otherwise they are listed as text
        for (wordsBean in item.wordsList) {
            // The first word whose type is not 2 hands the whole list to the adapter and stops the
            // loop, so the span holds only the type-2 words seen before it. For [A type 2 num 1, B
            // type 1 num 2] the text reads "Ax1 " and the strip shows both A and B.
            if (wordsBean.wordsType != 2) {
                mWordsAdapter.setNewData(item.wordsList)
                break
            }
            span.append(wordsBean.wordsName)
            span.append("x" + wordsBean.num + " ")
        }

        helper.setText(R.id.tv_words, span.create())
        helper.getView<RecyclerView>(R.id.order_product).apply {
            setHorizontalManager(activity)
            // Two or more products use an image-only row layout, while one product or none uses
            // the single-product layout that also shows the name and count.
            if (products.size > 1) {
                adapter = object : BaseQuickAdapter<PuzzleOrderGoodsBean, BaseViewHolder>(
                    R.layout.item_order_list_product, products
                ) {

                    override fun convert(helper: BaseViewHolder, bean: PuzzleOrderGoodsBean) {
                        Glide.with(mContext).load(bean.imgUrl)
                            .error(R.mipmap.placeholder_img_square_small)
                            .into(helper.getView<ImageView>(R.id.iv_productUrl))
                        // Product rows open the same order detail as a tap on the card itself.
                        helper.itemView.setOnClickListener {
                            goOrderDetail(
                                item
                            )
                        }
                    }
                }

            } else {
                adapter =
                    object : BaseQuickAdapter<PuzzleOrderGoodsBean, BaseViewHolder>(
                        R.layout.item_order_list_singleproduct, products
                    ) {
                        override fun convert(helper: BaseViewHolder, bean: PuzzleOrderGoodsBean) {
                            Glide.with(mContext).load(bean.imgUrl)
                                .error(R.mipmap.placeholder_img_square_small)
                                .into(helper.getView<ImageView>(R.id.iv_productUrl))
                            helper.setText(R.id.tv_productName, bean.prizename)
                            helper.setText(R.id.tv_count, "x" + bean.cou)
                            helper.itemView.setOnClickListener {
                                goOrderDetail(
                                    item
                                )
                            }
                        }
                    }

            }
        }

        // The operation area's flag is true only for PAYING and SHIPPED. Cancel and pay follow
        // PAYING alone, and confirm receipt follows SHIPPED alone.
        helper.setGone(
            R.id.layout_order_operation,
            if (item.state == ExchangeOrderStatus.EXCHANGE_PAYING.key || item.state == ExchangeOrderStatus.EXCHANGE_SHIPPED.key) {
                true
            } else {
                false
            }
        )
            .setGone(R.id.tv_cancellation_order, item.state == ExchangeOrderStatus.EXCHANGE_PAYING.key)
            .setGone(R.id.tv_pay_order, item.state == ExchangeOrderStatus.EXCHANGE_PAYING.key)
            .setGone(R.id.tv_confirm_receipt, item.state == ExchangeOrderStatus.EXCHANGE_SHIPPED.key)
            .getView<TextView>(R.id.tv_cancellation_order).apply {
                setOnClickListener { showCancelOrder(item) }
            }
        helper.getView<TextView>(R.id.tv_pay_order).apply {
            setOnClickListener { goOrderPay(item) }
        }
        helper.getView<TextView>(R.id.tv_confirm_receipt).apply {
            setOnClickListener { goConfirmReceipt(item) }
        }
        helper.itemView.setOnClickListener { goOrderDetail(item) }

    }

    /**
     * Asks for a cancellation reason. The dialog's click triggers the update only when the clicked
     * view is an EditText, and then sends state code 2 with that text as the reason.
     */
    private fun showCancelOrder(item: PuzzleOrderBean) {
        InputDialog.newInstance("填写原因", "点击输入内容")
            .setOnClickListener {
                if (it is EditText)
                    exchangeOrderVM.updateOrderState(item.id, 2,it.text.toString())
            }
            .show(activity.supportFragmentManager)
    }

    /**
     * Asks for confirmation and calls updateOrderState with state code 1 and no reason only when
     * the dialog answers true.
     */
    private fun goConfirmReceipt(item: PuzzleOrderBean) {
        ComToastDialog.newInstance("提示", "是否确认收货")
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (data) {
                        exchangeOrderVM.updateOrderState(item.id, 1)
                    }
                }
            }).show(activity.supportFragmentManager)
    }

    /**
     * Opens the payment dialog with the order's payment amount and id plus the fixed string
     * argument "9".
     */
    private fun goOrderPay(item: PuzzleOrderBean) {
        PayDialog()
            .setTotalPrice(item.payment, item.id, "9")
            .show(activity.supportFragmentManager)
    }

    /**
     * Routes by path to the exchange order detail screen and passes the order id as the orderId
     * string extra.
     */
    fun goOrderDetail(item: PuzzleOrderBean) {
        ARouter.getInstance().build("/promotion/exchangeOrderDetail")
            .withString("orderId", item.id)
            .navigation()
    }

}
