/*
 * Shows the order confirmation screen for items paid entirely in 蜜豆 and submits that order. On
 * start it loads the order through the view model, and each emitted entity rebuilds the address
 * header, the remark footer, the item list and the totals. The pay button asks for confirmation
 * and then sends the items, the first address and the remark to setOrder. An emitted order number
 * is stored and passed to againSetOrder. The payment result then opens either a success screen or
 * an order detail screen, and this screen closes. Tapping the address header opens address
 * management, and the address it returns triggers a reload.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.MiListData
import com.garvinex.main.mvvm.materiel.entity.SettlementMiBeanEntity
import com.garvinex.main.mvvm.materiel.vm.SettlementMiBeanVM
import com.garvinex.main.mvvm.order.activity.AddressManageActivity
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_mi_material_settlement.*
import kotlinx.android.synthetic.main.layout_address.view.*

/**
 * 蜜豆全额兑换确认付款
 */
class SettlementMiBeanActivity : BaseViewModelActivity<SettlementMiBeanVM>() {

    // Latest entity from the view model. submitOrder does nothing while this is still null.
    private var data: SettlementMiBeanEntity? = null
    // Stays 0 until an address comes back from AddressManageActivity, and is sent to loadData on
    // every load.
    private var addressId = 0
    // Assigned in getFootView, which the data observer calls right after setting data, so a
    // non-null data means this field is initialised.
    private lateinit var etMessage: EditText
    // Filled by the miOrderNumber observer, and the payment-result observer reads it, so the order
    // number must arrive before the payment result.
    private lateinit var miOrderNumber: String

    // Binds each item's name, image, spec, market price, 蜜豆 price and count into
    // order_product_item rows.
    private val adapter by lazy {
        object : BaseQuickAdapter<MiListData, BaseViewHolder>(R.layout.order_product_item) {
            override fun convert(holder: BaseViewHolder, item: MiListData) {
                holder.setText(R.id.tv_goods_name, item.shopmallName)
                Glide.with(holder.itemView.context).load(item.productImage).into(holder.getView<ImageView>(R.id.iv_goods_img))
                holder.setText(R.id.tv_goods_specifications, item.specifications)
                holder.setText(R.id.tv_goods_efficacy, "市场价：¥" + item.exhibitionPrice)
                holder.setText(R.id.tv_order_price, "${item.miprice}蜜豆")
                holder.setText(R.id.tv_order_num, "x" + item.shopmallCount)
            }
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认订单")
    }

    override fun getModelClass(): Class<SettlementMiBeanVM> = SettlementMiBeanVM::class.java
    override fun getLayout(): Int = R.layout.activity_mi_material_settlement

    override fun initEventAndData() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.loadData(addressId)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.data.observe(this, Observer { it ->
            if (it != null) {
                data = it
                // Old header and footer views are cleared first, so a reload after changing the
                // address does not stack duplicate views.
                adapter.removeAllFooterView()
                adapter.removeAllHeaderView()
                adapter.addHeaderView(getHeadView(it.addressData))
                adapter.addFooterView(getFootView())
                adapter.setNewData(it.listData)
                var totalPrice = 0
                var totalNum = 0
                it.listData.forEach {
                    // Each row adds its 蜜豆 price times its count, e.g. miprice 30 with count 2
                    // adds 60 to the total and 2 to the item count.
                    totalPrice += it.miprice.toInt() * it.shopmallCount
                    totalNum += it.shopmallCount
                }
                tv_total_num.text = String.format("共" + totalNum + "件")
                tv_total_price.text = String.format(totalPrice.toString() + "蜜豆")
                // Keeps the numeric total on the view alongside the formatted text.
                tv_total_price.tag = totalPrice
            }
        })
        mViewModel.miOrderNumber.observe(this, Observer {
            if (it != null) {
                // The number is saved before the prepay call so that the payment observer can pass
                // it on later.
                miOrderNumber = it
                //设置预支付订单
                mViewModel.againSetOrder(it)
            }
        })
        mViewModel.minPaySuccess.observe(this, Observer { paySuccess ->
            if (paySuccess == true) {
                // On success the order number is passed twice, together with order type "5".
                OtherPaySuccessActivity.start(
                    this@SettlementMiBeanActivity,
                    miOrderNumber,
                    miOrderNumber,
                    "5")
            } else {
                // Any result other than true, including null, opens the order detail instead.
                OtherOrderDetailActivity.start(this@SettlementMiBeanActivity, miOrderNumber,"5")
            }
            // The screen closes in both branches.
            finish()
        })
    }

    private fun getHeadView(addressData: List<AddressBean>?): View {
        val headView: View
        // With no address a prompt layout is shown. Otherwise only the first address in the list
        // is displayed.
        if (addressData.isNullOrEmpty()) {
            headView = View.inflate(this, R.layout.layout_to_address, null)
        } else {
            headView = View.inflate(this, R.layout.layout_address, null)
            val addressBean = addressData[0]
            headView.tv_user_name.text = "收货人：" + addressBean.uname
            headView.tv_phone.text = addressBean.pho
            headView.tv_address.text = "收货地址：" + addressBean.fullAddress
            headView.iv_more.visibility = View.VISIBLE
        }
        // Both header layouts open address management with request code 1, which onActivityResult
        // checks for.
        headView.setOnClickListener {
            val intent = Intent(this@SettlementMiBeanActivity, AddressManageActivity::class.java)
            intent.putExtra("orderType", "5")
            startActivityForResult(intent, 1)
        }
        return headView
    }

    private fun getFootView(): View {
        val view = View.inflate(this, R.layout.layout_remark, null)
        etMessage = view.findViewById(R.id.et_message)
        return view
    }


    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // Only the settlement button is handled, and the order is submitted only when the
            // dialog answers true.
            R.id.btn_settlement -> ComToastDialog.newInstance("温馨提示", "确认付款将会直接扣除您账户中对应数量的蜜豆")
                .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (data) {
                        submitOrder()
                    }
                }
                })
                .show(supportFragmentManager)
        }
    }

    private fun submitOrder() {
        data?.let {
            // Builds one ProID/ProCount object per listed item, in list order.
            val jsonA = JsonArray()
            it.listData.forEach {
                val jsonObject = JsonObject()
                jsonObject.addProperty("ProID", it.shopmallId)
                jsonObject.addProperty("ProCount", it.shopmallCount)
                jsonA.add(jsonObject)
            }
            // A missing address stops here with a message, and no order request is sent.
            if (it.addressData.isNullOrEmpty()) {
                showMsg("请先添加地址")
                return@let
            }
            // The first address is used, the same one the header shows.
            val id = it.addressData[0].id
            mViewModel.setOrder(jsonA, id, etMessage.text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            data?.run {
                // Falls back to 0 when the result carries no addressId.
                addressId = getIntExtra("addressId", 0)
                //重新请求数据
                mViewModel.loadData(addressId)
            }
        }
    }

    companion object {
        /**
         * Passes no extras, so the first load always uses addressId 0.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, SettlementMiBeanActivity::class.java)
            context.startActivity(intent)
        }
    }
}
