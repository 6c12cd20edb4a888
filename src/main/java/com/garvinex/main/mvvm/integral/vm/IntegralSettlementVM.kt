/*
 * Loads confirm-order info for a points purchase, turns it into a row list and a count-plus-price
 * line for LiveData observers, and later submits an order from it. getConfirmOrderInfo stores the
 * response in orderInfo. getBrandItem then sums the point entries into orderInfo.myPoints and
 * picks priorityBrandId, and getPriceStr reads that sum to build the price text and set
 * paymentNum. createOrder reads orderInfo and priorityBrandId, so it must run only after the
 * confirm info has arrived.
 */
package com.garvinex.main.mvvm.integral.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.mvvm.integral.entity.BrandTypeEntity
import com.garvinex.main.mvvm.integral.entity.ConfirmOrderInfo
import com.garvinex.main.mvvm.integral.entity.CreateOrderInfo
import com.garvinex.main.mvvm.integral.entity.RemarkEntity
import com.garvinex.main.util.doubleMul
import com.garvinex.main.util.doubleSub
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.vm.BaseViewModel

class IntegralSettlementVM : BaseViewModel() {
    /**确认订单信息*/
    val listDataLV = MutableLiveData<List<Any>>()

    /**购买总数和价格*/
    val countAndPriceLV = MutableLiveData<Pair<Int, CharSequence>>()

    /**创建订单*/
    val createOrderLV = MutableLiveData<CreateOrderInfo>()

    /**订单信息*/
    lateinit var orderInfo: ConfirmOrderInfo

    /**需要支付的人民币*/
    var paymentNum: Double = 0.0

    /**备注*/
    var remark: String = ""

    /**优先兑换的品牌id*/
    var priorityBrandId: String = Category.MZ.key


    /**获取确认订单信息*/
    fun getConfirmOrderInfo(data: String) {
        launchOnlyResult({ IntegralRepository.integralConfirmOrderInfo(data) },
                { data ->
                    this.orderInfo = data
                    val newList = mutableListOf<Any>()
                    newList.add(data.address)
                    newList.add(getBrandItem())
                    newList.addAll(data.list)
                    newList.add(RemarkEntity(false, false))
                    listDataLV.value = newList
                    countAndPriceLV.value = data.sumCount to getPriceStr()
                })
    }

    /**积分不足时按差额计算需支付的金额*/
    private fun getPriceStr(): CharSequence {
        return if (orderInfo.myPoints >= orderInfo.sumPointsprice) {
            SpanUtils()
                    .append(orderInfo.sumPointsprice.priceFormat2())
                    .append("积分").setFontSize(14, true)
                    .create()
        } else {
            // The shortfall is multiplied by 5: sumPointsprice 120 and myPoints 100 give 5 × 20 =
            // 100.0. When points suffice this branch is skipped and paymentNum keeps its earlier
            // value.
            paymentNum = doubleMul(5, doubleSub(orderInfo.sumPointsprice, orderInfo.myPoints))
            SpanUtils()
                    .append(orderInfo.myPoints.priceFormat2())
                    .append("积分+").setFontSize(14, true)
                    .append(paymentNum.priceFormat2())
                    .append("元").setFontSize(14, true)
                    .create()
        }
    }

    /**汇总积分并确定优先兑换的品牌*/
    private fun getBrandItem(): BrandTypeEntity {
        var isMZAgent = false
        var isDJKAgent = false
        var myPoint = 0.0
        orderInfo.points.let {
            for (point in it) {
                if (point.brandId == Category.MZ.key.toInt()) {
                    isMZAgent = true
                }
                if (point.brandId == Category.DJK.key.toInt()) {
                    isDJKAgent = true
                }
                myPoint += point.totalNum
            }
        }
        orderInfo.myPoints = myPoint
        // MZ wins whenever any entry has its id; otherwise DJK is chosen even with no DJK entry,
        // so an empty list gives DJK, both flags false and myPoints 0.
        val category = if (isMZAgent) Category.MZ else Category.DJK
        priorityBrandId = category.key
        return BrandTypeEntity(category.value, isMZAgent, isDJKAgent)
    }

    /**
     * 创建订单
     * @param goods :购买商品的集合
     * */
    fun createOrder(goods: String) {
        val map: MutableMap<String, Any> = mutableMapOf()
        // orderInfo is lateinit, so this throws if no confirm response has been stored yet.
        map["addressId"] = orderInfo.address.addressId
        map["pointsSource"] = priorityBrandId
        map["goods"] = goods
        map["remark"] = remark
        launchOnlyResult({ IntegralRepository.integralCreateOrder(map) },
                { data -> createOrderLV.value = data })
    }


}
