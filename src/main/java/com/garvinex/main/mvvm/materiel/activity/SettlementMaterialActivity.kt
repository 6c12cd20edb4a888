/*
 * Shows the order confirmation screen for one brand's supplies and submits that order. The brandId
 * extra from start() feeds SettlementMaterialVM.loadData, and the data observer stores the totals,
 * then builds the address header and the remark/MiDou footer. The order total shown is the loaded
 * sum minus the MiDou deduction, kept in useMiDouNum in hundredths of the price unit. Settling
 * sends the product list to setOrder, and the returned order number triggers preMiDouPay. The
 * payment result then either opens the success screen or a PayDialog.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.dialog.MaterialPayDialog
import com.garvinex.main.mvvm.materiel.entity.MaterialListData
import com.garvinex.main.mvvm.materiel.entity.MaterialPayEntity
import com.garvinex.main.mvvm.materiel.entity.SettlementMaterialEntity
import com.garvinex.main.mvvm.materiel.vm.SettlementMaterialVM
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_mi_material_settlement.*

//确认订单
class SettlementMaterialActivity : BaseViewModelActivity<SettlementMaterialVM>() {
    companion object {
        /**
         * Launch entry point; brandId is the only extra read, and initRequest defaults it to 0
         * when absent.
         */
        fun start(context: Context, brandId: Int) {
            val intent = Intent(context, SettlementMaterialActivity::class.java)
            intent.putExtra("brandId", brandId)
            context.startActivity(intent)
        }
    }

    // Item count, sum price and MiDou fields are all copied from the loaded entity in the data
    // observer and read by setSumPrice and the footer.
    private var totalNum: Int = 0
    // Assigned only in getFootView; clickButtonActivity reads it only after data is non-null, and
    // data is set in the same observer that builds the footer.
    private lateinit var etMessage: EditText
    private var data: SettlementMaterialEntity? = null
    private var totalPrice: Double = 0.0
    private var miDouCount = 0
    // Deduction in hundredths of the price, so 800 here takes ¥8.00 off the displayed total.
    private var useMiDouNum = 0
    private val adapter by lazy {
        object :
            BaseQuickAdapter<MaterialListData, BaseViewHolder>(R.layout.order_product_item) {
            override fun convert(holder: BaseViewHolder, item: MaterialListData) {
                holder.setText(R.id.tv_goods_name, item.suppliesName)
                Glide.with(holder.itemView.context).load(item.productImage)
                    .into(holder.getView<ImageView>(R.id.iv_goods_img))
                holder.setText(R.id.tv_goods_specifications, item.specifications)
                holder.setText(R.id.tv_goods_efficacy, item.message)
                holder.setText(R.id.tv_order_price, Utils.subZeroAndDot("¥${item.suppliesPrice}"))
                holder.setText(R.id.tv_order_num, "x${item.suppliesCount}")
            }
        }
    }
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认订单")
    }

    override fun getModelClass() = SettlementMaterialVM::class.java

    override fun getLayout() = R.layout.activity_mi_material_settlement

    override fun initEventAndData() {
        // 设置RecyclerView布局
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.loadData(intent.getIntExtra("brandId",0))
    }

    override fun initObserver() {
        super.initObserver()
        // After setOrder yields an order number, payment is prepared with the current deduction,
        // so changes to the switch or dialog before settling are what get sent.
        mViewModel.orderNum.observe(this) {
            if (it != null) {
                mViewModel.preMiDouPay(it,useMiDouNum.toString())
            }
        }
        mViewModel.materialPaySuccess.observe(this) {
            // payType 1 is treated as fully paid and skips the payment dialog; any other value
            // opens PayDialog for the remaining amount.
            if (it.payType == 1) {
                OtherPaySuccessActivity.start(mContext, it.orderId.toString(), it.orderNum, "6")
                finish()
            } else {
                PayDialog().setTotalPrice(it.orderPrice, it.orderId, "6", it.orderNum).setOnClickListener { view ->
                    when(view.id) {
                        // Closing the payment dialog leaves the order unpaid and moves to its
                        // detail screen.
                        R.id.btn_close -> {
                            OtherOrderDetailActivity.start(mContext, it.orderId, "6")
                            finish()
                        }
                    }
                }.show(supportFragmentManager)
            }

        }
        mViewModel.data.observe(this) {
            if (null == it) return@observe
            // Stored before getHeadView runs, because the header reads data?.title.
            data = it
            totalPrice = it.sumPrice
            totalNum = it.sumCount
            miDouCount = it.miDouCount
            // Caps the deduction at the smaller of the MiDou count and the price in hundredths:
            // for a sum of 12.5 and 800 MiDou it uses 800, and for 2000 MiDou it uses
            // round(1250.0) = 1250.
            useMiDouNum = if (totalPrice * 100 > it.miDouCount) it.miDouCount else Math.round(totalPrice * 100).toInt()
            setSumPrice()
            adapter.addHeaderView(getHeadView(it.agentAddressList))
            adapter.addFooterView(getFootView())
            adapter.setNewData(it.listData)
        }
    }

    private fun setSumPrice() {
        if (data != null) {
            tv_total_num.text = String.format("共${totalNum}件")
            // Shows the sum minus the deduction, for example 12.5 - 800 / 100.0 = 4.5, formatted
            // as "¥4.50" before Utils.subZeroAndDot.
            tv_total_price.text = Utils.subZeroAndDot(String.format("¥%.2f", totalPrice - useMiDouNum / 100.0))
            // The tag keeps the sum before the deduction, not the displayed amount.
            tv_total_price.tag = totalPrice
        }
    }

    private fun getFootView(): View {
        val footView = View.inflate(this, R.layout.layout_remark, null)
        etMessage = footView.findViewById(R.id.et_message)
        footView.findViewById<LinearLayout>(R.id.layout_de).visibility = View.VISIBLE
        // With MiDou available the switch starts on and the default deduction from the observer is
        // shown; otherwise the switch is disabled and off.
        if (miDouCount > 0) {
            footView.findViewById<SwitchCompat>(R.id.switch_balance).isChecked = true
            footView.findViewById<SwitchCompat>(R.id.switch_balance).isEnabled = true
            footView.findViewById<TextView>(R.id.btn_modify).visibility = View.VISIBLE
            footView.findViewById<TextView>(R.id.tv_balance).text = SpanUtils().append("共${miDouCount},用${useMiDouNum},")
                .setForegroundColor(Color.parseColor("#FF666666"))
                .append(Utils.subZeroAndDot("抵¥${useMiDouNum / 100.0}"))
                .setForegroundColor(Color.parseColor("#FFFF98A0"))
                .create()
            footView.findViewById<SwitchCompat>(R.id.switch_balance).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Turning the switch back on restores the capped default, dropping any amount
                    // picked in the modify dialog.
                    useMiDouNum = if (totalPrice * 100 > miDouCount) miDouCount else Math.round(totalPrice * 100).toInt()
                    setSumPrice()
                    footView.findViewById<TextView>(R.id.btn_modify).visibility = View.VISIBLE
                    footView.findViewById<TextView>(R.id.tv_balance).text = SpanUtils().append("共${miDouCount},用${useMiDouNum},")
                        .setForegroundColor(Color.parseColor("#FF666666"))
                        .append(Utils.subZeroAndDot("抵¥${useMiDouNum / 100.0}"))
                        .setForegroundColor(Color.parseColor("#FFFF98A0"))
                        .create()
                } else {
                    // Switching off removes the deduction entirely and hides the modify button, so
                    // the full sum is shown and later sent to preMiDouPay.
                    useMiDouNum = 0
                    setSumPrice()
                    footView.findViewById<TextView>(R.id.btn_modify).visibility = View.GONE
                    footView.findViewById<TextView>(R.id.tv_balance).text = SpanUtils().append("共${miDouCount}可用")
                        .setForegroundColor(Color.parseColor("#FFFF98A0"))
                        .create()
                }
            }
            footView.findViewById<TextView>(R.id.btn_modify).setOnClickListener {
                // The dialog gets the MiDou count and the sum; only clicks whose view is an
                // EditText are taken as a new amount, parsed from its text.
                MaterialPayDialog().setData(miDouCount, totalPrice).setOnClickListener {
                    if (it is EditText) {
                        useMiDouNum = Integer.parseInt(it.text.toString())
                        setSumPrice()
                        footView.findViewById<TextView>(R.id.tv_balance).text = SpanUtils().append("共${miDouCount},用${useMiDouNum},")
                            .setForegroundColor(Color.parseColor("#FF666666"))
                            .append(Utils.subZeroAndDot("抵¥${useMiDouNum / 100.0}"))
                            .setForegroundColor(Color.parseColor("#FFFF98A0"))
                            .create()
                    }
                }.show(supportFragmentManager)
            }
        } else {
            footView.findViewById<SwitchCompat>(R.id.switch_balance).isChecked = false
            footView.findViewById<SwitchCompat>(R.id.switch_balance).isEnabled = false
            footView.findViewById<TextView>(R.id.btn_modify).visibility = View.GONE
            footView.findViewById<TextView>(R.id.tv_balance).text = SpanUtils().append("共${miDouCount}可用")
                .setForegroundColor(Color.parseColor("#FFFF98A0"))
                .create()
        }
        // Refreshes the total once the footer has its initial state, covering the case where there
        // is no MiDou.
        setSumPrice()


        return footView
    }

    private fun getHeadView(addressData: List<AddressBean>): View {
        //创建HeaderView的布局
        val headView = View.inflate(this, R.layout.layout_address, null)
        // With no addresses the header is left empty; settling then asks for an address instead of
        // submitting.
        if (addressData.isEmpty()) return headView
        // Only the first address is shown, matching the one whose id clickButtonActivity sends
        // with the order.
        val addressBean = addressData[0]
        headView.findViewById<TextView>(R.id.tv_user_name).text = "收货人：${addressBean.uname}"
        headView.findViewById<TextView>(R.id.tv_phone).text = addressBean.pho
        headView.findViewById<TextView>(R.id.tv_address).text = "收货地址：${addressBean.fullAddress}"
        headView.findViewById<TextView>(R.id.tv_brandName).visibility = View.VISIBLE
        headView.findViewById<TextView>(R.id.tv_brandName).text = data?.title
        return headView
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_settlement -> {
                // Settling requires loaded data and uses the first address; with no address the
                // user is asked to add one instead.
                data?.also {
                    if (it.agentAddressList.isEmpty()) {
                        Toast.makeText(this, "请先添加收货地址", Toast.LENGTH_SHORT).show()
                        return@also
                    }
                    // Each row becomes an object with ProductId and BuyNum, taken from suppliesId
                    // and suppliesCount, in list order.
                    val jsonA = JsonArray()
                    it.listData.forEach {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("ProductId", it.suppliesId)
                        jsonObject.addProperty("BuyNum", it.suppliesCount)
                        jsonA.add(jsonObject)
                    }
                    // The remark comes from the footer's EditText; the order number comes back
                    // through orderNum and starts the payment step.
                    mViewModel.setOrder(jsonA, it.agentAddressList[0].id, etMessage.text.toString())
                }
            }
        }
    }
}
