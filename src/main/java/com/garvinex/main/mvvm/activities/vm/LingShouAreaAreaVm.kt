/*
 * Backs the retail-zone order screens with LiveData fields that views observe: rich-text slots,
 * order detail, receipt confirmation and cancellation. Each request goes through BaseViewModel's
 * launchOnlyResult, and its callback writes the outcome into one of these fields. getOrderDetail
 * turns one detail response into a mixed list in a fixed order: address, delivery-method-1 goods,
 * delivery-method-2 goods, an express entry, a title label and the response itself.
 */
package com.garvinex.main.mvvm.activities.vm

import android.text.Spanned
import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.PreferentialRepository
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.main.mvvm.activities.entity.OrderDetailTitleLabel
import com.garvinex.main.mvvm.activities.entity.PreferentialExpressListEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialInfoEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialListEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailPickUpHint
import com.garvinex.main.mvvm.activities.entity.PreferentialPlusCountEntity
import com.garvinex.main.mvvm.main.entity.PreferentialGoodDetail
import com.garvinex.main.mvvm.main.entity.PreferentialSettlementResultEntity
import com.garvinex.main.mvvm.main.entity.PreferentialSettlmentEntity
import com.garvinex.main.mvvm.main.vm.HomeGoodsDetailVM
import com.garvinex.mvvmlib.vm.BaseViewModel

class LingShouAreaAreaVm :BaseViewModel(){
    val listData = MutableLiveData<List<PreferentialListEntity>>()
    val topData = MutableLiveData<List<PreferentialInfoEntity>>()
    val plusCount = MutableLiveData<PreferentialPlusCountEntity>()
    val richText1 = MutableLiveData<Spanned>()
    val richText2 = MutableLiveData<Spanned>()
    val richText3 = MutableLiveData<Spanned>()
    val richText4 = MutableLiveData<Spanned>()


    val dataDetail = MutableLiveData<PreferentialGoodDetail>()


    val mSettlementData = MutableLiveData<PreferentialSettlmentEntity>()
    val settlementList = MutableLiveData<List<Any>>()


    val createPreferentialOrderResult = MutableLiveData<PreferentialSettlementResultEntity>()

    val orderDetailEntity = MutableLiveData<PreferentialOrderDetailEntity>()
    val orderDetailLV = MutableLiveData<List<Any>>()
    /**
     * A function with this Kotlin name would clash with the property's own JVM getter, so JvmName
     * renames it. Kotlin callers still get the same orderDetailLV object.
     */
    @JvmName("orderDetailLVGetter") fun getOrderDetailLV() = orderDetailLV
    val orderStateLV = MutableLiveData<String>()//更新订单状态
    val successOrderHint = MutableLiveData<Boolean>()

    /**
     * Null or empty text returns without a call. Otherwise fromHtml receives this VM, the type,
     * the text and the slot that getRichTextType picks.
     */
    fun getRichText(type: Int, text: String?) {
        text?.let {
            if (text.isEmpty()) return
            text.run {
                HomeGoodsDetailVM.fromHtml(this@LingShouAreaAreaVm, type, this, getRichTextType(type))
            }
        }
    }

    /**
     * Types 1 to 4 map to richText1 to richText4. Any other value, such as 0 or 7, falls back to
     * richText1.
     */
    private fun getRichTextType(type: Int): MutableLiveData<Spanned> {
        return when (type) {
            1 -> richText1
            2 -> richText2
            3 -> richText3
            4 -> richText4
            else -> richText1
        }
    }

    fun getOrderDetail(orderId: String) {
        launchOnlyResult({
            PreferentialRepository.GetRetailZoneOrderDetails(orderId)
        }, successResponse = {
            val list = ArrayList<Any>()
            val response = it.response ?: return@launchOnlyResult
            for (express in response.waybillList) {
                // Each waybill is given the image of the first entry in goodsList.
                express.firstGoodsImageUrl = response.goodsList[0].goodsImg
            }
            val addressBean = ExchangeZoneGroupAddressBean(response.name, response.phone, response.fullAddress, response.state, response.stateTxt, response.overdueTimes, it.servertime)
            list.add(addressBean)
            val group = ArrayList<ExchangeZoneGroupGoodsBean>()
            for (goods in response.goodsList) {
                // Only goods with deliveryMethod 1 go into this first group. Goods with other
                // values are left for the second pass or dropped.
                if (goods.deliveryMethod == 1) {
                    group.add(goods)
                }
            }
            if (group.isNotEmpty()) {
                // For brandId 4, the hint carries the group's summed goodsCount. For example,
                // counts 2 and 3 give 5.
                if (response.brandId == 4) {
                    var count = 0
                    for (goods in group) {
                        count += goods.goodsCount
                    }
                    val label = PreferentialOrderDetailPickUpHint(count)
                    label.title = "中国产地（国内发、自用发货）"
                    label.inside = true
                    list.add(label)
                }
                group[0].isFirst = true
                list.addAll(group)
            }
            group.clear()
            for (goods in response.goodsList) {
                if (goods.deliveryMethod == 2) {
                    group.add(goods)
                }
            }
            if (group.isNotEmpty()) {
                if (response.brandId == 4) {
                    var count = 0
                    for (goods in group) {
                        count += goods.goodsCount
                    }
                    val label = PreferentialOrderDetailPickUpHint(count)
                    list.add(label)
                }
                list.addAll(group)
            }
            if(!response.waybillList.isNullOrEmpty())list.add(PreferentialExpressListEntity(response))
            val label = OrderDetailTitleLabel()
            list.add(label)
            list.add(response)
            orderDetailEntity.value = response
            orderDetailLV.value = list
        })
    }

    /**
     *  确认收货
     */
    fun successOrder(orderId: String) {
        // A loading dialog is requested. On success, successOrderHint takes the result's isPrompt
        // flag.
        launchOnlyResult({
            PreferentialRepository.successLingShouAreaOrder(orderId)
        }, success = {
            successOrderHint.value = it.isPrompt
        }, isShowDialog = true)
    }
    /**
     * 取消订单
     */
    fun cancelOrder(orderId: String, reason: String = "") {
        // Reason defaults to an empty string. On success, a fixed message is posted to
        // orderStateLV.
        launchOnlyResult({
            PreferentialRepository.CancelRetailZoneOrder(orderId, reason)
        }, successResponse = {
            orderStateLV.value = "取消订单成功！"
        })
    }
}
