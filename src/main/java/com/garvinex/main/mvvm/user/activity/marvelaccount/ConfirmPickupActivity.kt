/*
 * Shows the inventory items the user chose for pickup, loads the recipient and address, and
 * submits a pickup order. The item list arrives as a serializable intent extra and backs both the
 * product list and the order payload. Recipient details come through pickupInfoLV, which also
 * fills addressId. The submit button sends that addressId with the items serialized to JSON.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.RequestProduct
import com.garvinex.main.mvvm.user.brick.ConfirmProductAdapter
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.main.mvvm.user.vm.MarvelAccountVM
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_confirm_pickup.*

/**
 * 确认取货
 */
class ConfirmPickupActivity : BaseViewModelActivity<MarvelAccountVM>() {

    private var data: List<MarvelInventory> = mutableListOf()
    // Stays 0 until pickupInfoLV delivers; a submit tap before then sends 0.
    private var addressId: Int = 0

    companion object {
        /**
         * Callers must pass an ArrayList under the key "data", because initEventAndData reads the
         * extra back with that key and casts it to ArrayList.
         */
        fun start(context: Context, data: ArrayList<MarvelInventory>) {
            val intent = Intent(context, ConfirmPickupActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<MarvelAccountVM> = MarvelAccountVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("确认取货")
    }

    override fun getLayout(): Int {
        return R.layout.activity_confirm_pickup
    }

    override fun initEventAndData() {

        // The tips area becomes visible only when the stored text is non-empty; otherwise its
        // layout visibility is left unchanged.
        if ((SPUtils.get(this, H5.PICK_UP_TIPS.id.toString(), "") as String).isNotEmpty()) {
            layout_logistics_tips.visibility = View.VISIBLE
            tv_logistics_tip.text = SPUtils.get(this, H5.PICK_UP_TIPS.id.toString(), "") as String
        }


        // The activity must be opened through start, since this non-null cast expects the extra to
        // be present.
        data = intent.getSerializableExtra("data") as ArrayList<MarvelInventory>

        var num = 0
        // Total pieces is the sum of each item's selectNum; for example, items with 2 and 3
        // selected show "5件".
        data.forEach {
            num += it.selectNum
        }
        count.text = "${num}件"

        location.background = getCornerDrawable(99f, R.color.color_FFB5BB)


        // The observer is registered before confirmPickupInfo is called, and each delivery
        // overwrites the shown recipient and addressId.
        mViewModel.pickupInfoLV.observe(this, Observer {
            name.text = "收货人：${it.address.uname}(${it.levelName})"
            phone.text = it.address.pho
            address.text = "收货地址：${it.address.fullAddress}"
            addressId = it.address.id
        })
        mViewModel.confirmPickupInfo()

        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = ConfirmProductAdapter()
        recyclerView.adapter = adapter

        adapter.setNewData(data)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        if (v.id == R.id.submit) {
            val requestProductList = mutableListOf<RequestProduct>()
            data.forEach {
                // One request entry per selected item carries its productID and selectNum, with
                // the third argument fixed at 1.
                requestProductList.add(RequestProduct(it.productID, it.selectNum, 1))
            }
            mViewModel.createPickUpOrder(this, addressId, Gson().toJson(requestProductList))
        }

    }
}
