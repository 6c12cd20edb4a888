/*
 * Binds mall orders into list rows. Each row shows the order number, the state name, a horizontal
 * nested list of product images and a two-colour total line. It connects the cancel, pay, copy and
 * detail taps to the view model. Cancel first asks for a reason in an input dialog, and pay first
 * asks for confirmation, so the view model is only called after the user answers.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.activity.OtherOrderDetailActivity
import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.MiDataBean
import com.garvinex.main.mvvm.materiel.entity.MiProductInfoBean
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.component.ImageLoader
import com.garvinex.mvvmlib.utils.SpanUtils

class OrderMiMallAdapter(
    layoutResId: Int,
    private val activity: OrderListActivity,
    private val mPresenter: OrderListVM
) :
    BaseQuickAdapter<IOrderListEntity, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: IOrderListEntity) {
        // Only MiDataBean items are bound; any other entity returns here and the row's views are
        // left as they are.
        if (item !is MiDataBean)
            return
        val recyclerView = helper.getView<RecyclerView>(R.id.recy_order_product)
        // A new horizontal layout manager and a new nested adapter are made on each bind,
        // replacing those from an earlier bind of this recycled holder.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        // In this adapter library, setGone with false makes the view GONE, so the brand name never
        // shows for mall orders.
        helper.setGone(R.id.tv_brandName, false)
        helper.setText(R.id.tv_orderNo, "订单号:" + item.miOrderNumber)
        helper.setText(R.id.tv_orderStateText, item.stateName)
        val list = item.productInfo
        // Two or more products use the image-only layout. One product, or an empty list, uses the
        // single-product layout, which also shows the title, price and count.
        if (list.size > 1) {
            recyclerView.adapter = object : BaseQuickAdapter<MiProductInfoBean, BaseViewHolder>(
                R.layout.item_order_list_product, list
            ) {
                override fun convert(
                    helper: BaseViewHolder,
                    bean: MiProductInfoBean
                ) {
                    ImageLoader.load(
                        bean.productImage,
                        helper.getView(R.id.iv_productUrl)
                    )
                    // Tapping a product image opens the detail of the whole order, the same as
                    // tapping the row.
                    helper.itemView.setOnClickListener {
                        goOrderDetail(item)
                    }
                }
            }
        } else {
            recyclerView.adapter = object : BaseQuickAdapter<MiProductInfoBean, BaseViewHolder>(
                R.layout.item_order_list_singleproduct, list
            ) {
                override fun convert(
                    helper: BaseViewHolder,
                    bean: MiProductInfoBean
                ) {
                    ImageLoader.load(
                        bean.productImage,
                        helper.getView(R.id.iv_productUrl)
                    )
                    helper.setText(R.id.tv_productName, bean.productTitle)
                    helper.setGone(R.id.tv_productContent, false)
                    // The price text is the raw miPrice string with the bean unit appended, so no
                    // number formatting is done here.
                    helper.setText(R.id.tv_price, bean.miPrice + "蜜豆")
                    helper.setText(R.id.tv_count, "x" + bean.productCount)
                    helper.itemView.setOnClickListener {
                        goOrderDetail(item)
                    }
                }
            }
        }
        // The total is built from two segments, each with its own colour. For example, 3 products
        // and an orderMiprice of "120" give "共3件商品，合计：" in grey, then "120蜜豆" in pink.
        helper.setText(
            R.id.tv_totalCount,
            SpanUtils().append("共" + item.productInfo.size + "件商品，合计：")
                .setForegroundColor(Color.parseColor("#FF999999"))
                .append(item.orderMiprice + "蜜豆")
                .setForegroundColor(Color.parseColor("#ffff98a0"))
                .create()
        )

        // The cancel and pay bar is shown only when state is exactly "1"; every other state hides
        // it.
        if (item.state == "1") helper.setGone(R.id.layout_parent_operation, true) else helper.setGone(
            R.id.layout_parent_operation,
            false
        )
        helper.getView<TextView>(R.id.tv_cancellation_order).setOnClickListener {
            //取消订单
            showCancelOrder(item)
        }
        helper.itemView.setOnClickListener {
            goOrderDetail(item)
        }
        helper.getView<TextView>(R.id.tv_pay_order).setOnClickListener {
            //支付蜜豆
            showPayMiOrder(item)
        }
        helper.getView<TextView>(R.id.tv_copy).setOnClickListener {
            //复制订单号
            mPresenter.copyOrderNum(item.miOrderNumber)
        }

    }

    /**
     * 蜜商城
     * 取消订单
     */
    private fun showCancelOrder(item: MiDataBean) {
        val inputDialog = InputDialog.newInstance("填写原因", "点击输入内容")
        inputDialog.setOnClickListener {
            // The callback passes a view, and only an EditText carries the typed reason. The
            // reason goes to orderCancel with the same "5" code that goGoOrderDetail passes.
            if (it is EditText) {
                mPresenter.orderCancel(item.miOrderNumber, "5", it.text.toString())
            }
        }.show(activity.supportFragmentManager)
    }

    fun goOrderDetail(item: MiDataBean) {
        // Opens the detail screen by order number with the fixed "5" code; the nested product rows
        // call this too.
        OtherOrderDetailActivity.start(mContext, item.miOrderNumber, "5")
    }

    /**
     * 蜜商城下单支付
     */
    private fun showPayMiOrder(item: MiDataBean) {
        ComToastDialog.newInstance("温馨提示", "确认付款将会直接扣除您账户中对应数量的蜜豆")
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    // Only a true confirmation calls againSetOrder; false closes the dialog
                    // without calling the view model.
                    if (data) {
                        mPresenter.againSetOrder(item.miOrderNumber)
                    }
                }
            }).show(activity.supportFragmentManager)
    }

}
