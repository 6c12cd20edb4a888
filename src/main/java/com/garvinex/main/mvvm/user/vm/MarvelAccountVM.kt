/*
 * Fetches the user's account, inventory, pickup and record data from MineRepository and publishes
 * it through LiveData for screens to observe. Each method runs one repository call through
 * launchOnlyResult and hands that call's result to a second block. Most of those blocks write the
 * result into the one LiveData field that matches the call. createPickUpOrder instead opens a
 * success screen and closes the caller. pickupOrderDetail reshapes a detail response into one
 * mixed list of rows.
 */
package com.garvinex.main.mvvm.user.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.order.activity.MWPickSuccess2Activity
import com.garvinex.main.mvvm.user.entity.AccountBalance
import com.garvinex.main.mvvm.user.entity.ConfirmPickupInfo
import com.garvinex.main.mvvm.user.entity.ExpressBean
import com.garvinex.main.mvvm.user.entity.InventoryProduct
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.main.mvvm.user.entity.MarvelRecord
import com.garvinex.main.mvvm.user.entity.OrderFooter
import com.garvinex.main.mvvm.user.entity.OrderHeader
import com.garvinex.main.mvvm.user.entity.PriceBean
import com.garvinex.main.mvvm.user.entity.ProductRecord
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * The fields are independent of each other, so the methods can be called in any order.
 */
class MarvelAccountVM : BaseViewModel() {
    val marvelInventoryLV = MutableLiveData<List<MarvelInventory>>()
    val marvelAccountBalanceLV = MutableLiveData<AccountBalance>()
    val productCountLV = MutableLiveData<InventoryProduct>()
    val productRecordLV = MutableLiveData<List<ProductRecord>>()
    val pickupInfoLV = MutableLiveData<ConfirmPickupInfo>()
    /**
     * Holds a mix of OrderHeader, product, OrderFooter, ExpressBean and PriceBean objects, so
     * readers must check each element's type.
     */
    val orderDetailLV = MutableLiveData<List<Any>>()
    val marvelRecordLV = MutableLiveData<List<MarvelRecord>>()

    /**
     * Defaults ask for page 1 with 10 items of type 1.
     */
    fun getMarvelInventory(start: Int = 1, length: Int = 10, type: Int = 1) {
        launchOnlyResult({
            MineRepository.getMarvelInventory(start, length, type)
        }, {
            // Either branch sets a value, so an empty result still reaches observers as an empty
            // list.
            if (it.isNotEmpty()) {
                marvelInventoryLV.value = it
            } else {
                marvelInventoryLV.value = emptyList()
            }
        })
    }

    fun getAccountBalance() {
        launchOnlyResult({
            MineRepository.getMarvelAccountBalance()
        }, {
            marvelAccountBalanceLV.value = it
        })
    }

    fun getProductInventory(type: Int, productId: Int) {
        launchOnlyResult({
            MineRepository.getProductInventory(type, productId)
        }, {
            productCountLV.value = it
        })
    }

    fun getProductRecord(type: Int, productId: Int, start: Int, length: Int = 10) {
        launchOnlyResult({
            MineRepository.getProductRecord(type, productId, start, length)
        }, {
            productRecordLV.value = it
        })
    }

    fun confirmPickupInfo() {
        launchOnlyResult({
            MineRepository.confirmPickupInfo()
        }, {
            pickupInfoLV.value = it
        })
    }

    fun createPickUpOrder(
        context: Activity,
        addressId: Int,
        data: String,
    ) {
        launchOnlyResult({
            MineRepository.createPickUpOrder(addressId, data)
        }, {
            // The order id is passed on as a string, and finish() then removes the calling
            // activity so the user does not go back to it.
            MWPickSuccess2Activity.start(context, it.orderNo, it.orderId.toString())
            context.finish()
        })
    }

    fun pickupOrderDetail(orderId: String) {
        launchOnlyResult({
            MineRepository.pickupOrderDetail(orderId)
        }, {
            // Rows are ordered as header, products, footer, tracking, price. For example, 2
            // products and 3 tracking entries give 1+2+1+3+1 = 8 rows.
            val allData = mutableListOf<Any>()
            allData.add(
                OrderHeader(
                    it.showOrderState,
                    it.showOrderStateText,
                    it.orderUserName,
                    it.orderUserphone,
                    it.orderUserfullAddress
                )
            )
            allData.addAll(it.products)
            allData.add(OrderFooter(it.createTime, it.orderNo))
            // The first and last flags are set on the response's own objects. A single tracking
            // entry gets both flags set to true.
            if (!it.express.isNullOrEmpty()) {
                it.express.first().isFirst = true
                it.express.last().isLast = true
                allData.addAll(it.express)
            } else {
                // No tracking entries: show a single empty placeholder row
                allData.add(ExpressBean("", 0, isFirst = true, isLast = true))
            }
            // The price row always comes last, after the tracking rows or the placeholder.
            allData.add(
                PriceBean(it.productTotal, it.useTotal, it.payment, it.showPickUpType)
            )

            orderDetailLV.value = allData
        })
    }

    /**
     * startTime and endTime are passed to the repository unchanged, and the result replaces
     * whatever marvelRecordLV held before.
     */
    fun getMarvelRecord(page: Int = 1, startTime: String, endTime: String, type: Int = 1) {
        launchOnlyResult({
            MineRepository.getMarvelRecord(page, startTime, endTime, type)
        }, {
            marvelRecordLV.value = it
        })
    }
}
