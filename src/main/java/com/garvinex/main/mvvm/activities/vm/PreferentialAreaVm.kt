/*
 * Backs the preferential-zone screens: each public method starts a PreferentialRepository call
 * through launchOnlyResult and, on success, writes the result into one of the MutableLiveData
 * fields the views observe. The settlement and order-detail calls go further and flatten one
 * response into an ordered List<Any> of mixed row objects, such as an address header, goods rows,
 * hint rows and summary rows, for a multi-type list. Rich text is not fetched: HTML passed to
 * getRichText is converted by HomeGoodsDetailVM.fromHtml into one of four Spanned slots picked by
 * a numeric type. Calls are independent; each one only overwrites its own LiveData.
 */
package com.garvinex.main.mvvm.activities.vm

import android.content.Context
import android.text.Spanned

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.PreferentialRepository
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.main.mvvm.activities.entity.ExpressBean
import com.garvinex.main.mvvm.activities.entity.OrderDetailTitleLabel
import com.garvinex.main.mvvm.activities.entity.PreferentialExpressListEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialInfoEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialListEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailPickUpHint
import com.garvinex.main.mvvm.activities.entity.PreferentialPlusCountEntity
import com.garvinex.main.mvvm.activities.entity.SuccessOrderEntity
import com.garvinex.main.mvvm.main.entity.PreferentialGoodDetail
import com.garvinex.main.mvvm.main.entity.PreferentialSettlementResultEntity
import com.garvinex.main.mvvm.main.entity.PreferentialSettlmentEntity
import com.garvinex.main.mvvm.main.vm.HomeGoodsDetailVM
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * All state lives in the LiveData fields below, and each request replaces the whole value, so the
 * latest successful call of a method wins.
 */
class PreferentialAreaVm : BaseViewModel() {
    val listData = MutableLiveData<List<PreferentialListEntity>>()
    @JvmName("listDataGetter") fun getListData() = listData
    val topData = MutableLiveData<List<PreferentialInfoEntity>>()
    /**
     * The zero-argument getter is renamed, while the getTopData(brandId) overload below keeps its
     * plain name, because the parameter list tells them apart.
     */
    @JvmName("topDataGetter") fun getTopData() = topData
    val plusCount = MutableLiveData<PreferentialPlusCountEntity>()
    val richText1 = MutableLiveData<Spanned>()
    @JvmName("richText1Getter") fun getRichText1() = richText1
    val richText2 = MutableLiveData<Spanned>()
    @JvmName("richText2Getter") fun getRichText2() = richText2
    val richText3 = MutableLiveData<Spanned>()
    @JvmName("richText3Getter") fun getRichText3() = richText3
    val richText4 = MutableLiveData<Spanned>()
    @JvmName("richText4Getter") fun getRichText4() = richText4
    val dataDetail= MutableLiveData<PreferentialGoodDetail>()
    @JvmName("dataDetailGetter") fun getDataDetail() = dataDetail
    val mSettlementData = MutableLiveData<PreferentialSettlmentEntity>()
    /**
     * Rows are, in order, an address header, every goods item, then the settlement entity itself
     * as the last summary row.
     */
    val settlementList = MutableLiveData<List<Any>>()
    val createPreferentialOrderResult = MutableLiveData<PreferentialSettlementResultEntity>()
    //优惠专区订单详情
    val orderDetailEntity = MutableLiveData<PreferentialOrderDetailEntity>()
    //订单详情组合
    val orderDetailLV = MutableLiveData<List<Any>>()
    @JvmName("orderDetailLVGetter") fun getOrderDetailLV() = orderDetailLV
    //订单状态
    val orderStateLV = MutableLiveData<String>()
    //订单成功返回
    val successOrderHint = MutableLiveData<Boolean>()

    fun getList(brandId: String) {
        // Unlike the other requests here, isShowDialog is not passed.
        launchOnlyResult(
                block = {
                    PreferentialRepository.getPreferentialList(brandId = brandId)
                },
                success = {
                    listData.value = it
                }
        )
    }

    fun getTopData(brandId: String) {
        launchOnlyResult(
                block = {
                    PreferentialRepository.getPreferentialInfo(brandId = brandId)
                },
                success = {
                    topData.value = it
                },
                isShowDialog = true
        )
    }

    fun getPreferentialGoodDetail(goodId: String){
        launchOnlyResult(
            block = {
                PreferentialRepository.getPreferentialGoodDetail(goodsId = goodId)
            },
            success = {
                dataDetail.value = it
            },
            isShowDialog = true
        )
    }

    /**
     * Only the isPrompt flag of the result is kept; the rest of the response is dropped.
     */
    fun successOrder(orderId: String){
        launchOnlyResult(
            block = {
                PreferentialRepository.successOrder(orderId = orderId)
            },
            success = {
                successOrderHint.value = it.isPrompt
            },
            isShowDialog = true
        )
    }

    /**
     * The page argument is sent as start, with a fixed length of 10.
     */
    fun getPreferentialPlusCount(brandId: String, page: Int, isShowDialog: Boolean) {
        launchOnlyResult(
                block = {
                    PreferentialRepository.getPreferentialPlusCount(brandId = brandId, start = page, length = 10)
                },
                success = {
                    plusCount.value = it
                },
                isShowDialog = isShowDialog
        )
    }

    /**
     * 确认订单
     */
    fun getConfirmOrderData(brandId: String, data: String) {
        // The address header is built with 0, "" and 0, 0 for its state, state text, overdue time
        // and server time, because a settlement has no order state yet. mSettlementData is set
        // after settlementList, so an observer of the entity sees the list already filled.
        launchOnlyResult(
                block = {
                    PreferentialRepository.settlementPreferentialOrder(brandId, data)
                },
                success = {
                    val list = arrayListOf<Any>()
                    list.add(ExchangeZoneGroupAddressBean(it.name,it.phone,it.fullAddress,0,"",0,0))
                    it.goodsList.firstOrNull()?.apply {
                        // Only the first goods item gets the flag; an empty goodsList leaves no
                        // row flagged and adds no goods rows.
                        isFirst = true
                    }
                    list.addAll(it.goodsList)
                    list.add(it)
                    settlementList.value = list
                    mSettlementData.value = it
                },
                isShowDialog = true
        )
    }

    /**
     * 创建订单
     */
    fun createPreferentialOrder(
            context: Context,
            brandId: String,
            goodsList: String,
            sourceType: Int,
            payType: Int,
            remark: String
    ) {
        // The Context argument plays no part in the request; only the created-order result is
        // posted.
        launchOnlyResult(
                block = {
                    PreferentialRepository.createPreferentialOrder(brandId, goodsList, sourceType, payType, remark)
                },
                success = {
                    createPreferentialOrderResult.value = it
                },
                isShowDialog = true
        )
    }

    fun getRichText(type: Int, text: String?) {
        // Null or empty text returns early and leaves the target LiveData holding its previous
        // value.
        if (text.isNullOrEmpty())
            return
        HomeGoodsDetailVM.fromHtml(
                viewModel = this,
                type = type,
                text = text,
                richText = getRichTextType(type)
        )
    }

    /**
     * Any type outside 1..4 falls back to richText1, so type 7 overwrites the first slot.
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

    /**
     * 获取订单详情
     * @param orderId
     */
    fun getOrderDetail(orderId: String){
        // This uses successResponse rather than success, because it needs both the wrapped
        // response and the envelope's servertime. A null response returns before either LiveData
        // is touched.
        launchOnlyResult(
            {
                PreferentialRepository.getPreferentialOrderDetail(
                    orderId
                )
            },
            successResponse = {
                var list = arrayListOf<Any>()
                val response = it.response ?: return@launchOnlyResult

                //------国内发-----
                response.waybillList.forEach { item ->
                    item.firstGoodsImageUrl = response.goodsList[0].goodsImg
                }
                list.add(
                    ExchangeZoneGroupAddressBean(
                        response.name,
                        response.phone,
                        response.fullAddress,
                        response.state,response.stateTxt,
                        response.overdueTimes,
                        it.servertime
                    )
                )
                //国内发数据
                var chinaList = response.goodsList.filter { it.deliveryMethod == 1 }
                if(chinaList.isNotEmpty()){
                    //----------点单提示框--------
                    var brandId = it.response?.brandId
                    // The pick-up hint row is added only for brandId 4. Its count is the sum of
                    // goodsCount over the domestic items; two items with counts 2 and 3 give a
                    // hint of 5.
                    if (brandId == 4){
                        var count = chinaList.sumBy {
                            it.goodsCount
                        }
                        var pickUpHint = PreferentialOrderDetailPickUpHint(count)
                        // Title and inside are set only on this domestic hint. The hint for
                        // deliveryMethod 2 below keeps whatever defaults the entity has.
                        pickUpHint.title = "中国产地（国内发、自用发货）"
                        pickUpHint.inside = true
                        list.add(pickUpHint)
                    }
                    // Only the first deliveryMethod 1 item is flagged; deliveryMethod 2 items get
                    // no such flag.
                    chinaList.firstOrNull()?.apply {
                        isFirst = true
                    }
                    list.addAll(chinaList)
                }
                //------国内发-----
                //------点单发-----
                var clickList = response.goodsList.filter { it.deliveryMethod == 2 }
                if(clickList.isNotEmpty()){
                    //----------点单提示框--------
                    var brandId = it.response?.brandId
                    if (brandId == 4) {
                        var sum = clickList.sumBy {
                            it.goodsCount
                        }
                        var pickUpHint = PreferentialOrderDetailPickUpHint(sum)
                        list.add(pickUpHint)
                    }

                    // Goods whose deliveryMethod is neither 1 nor 2 match neither filter and get
                    // no row.
                    list.addAll(clickList)
                }
                //------点单发-----

                //------物流数据-----
                val orderEntity = it.response
                if (response.waybillList!=null&&response.waybillList.isNotEmpty()&&orderEntity!=null){
                    // The express row wraps the whole order entity and is added only when
                    // waybillList is non-empty.
                    list.add(
                        PreferentialExpressListEntity(orderEntity)
                    )
                }

                //------物流数据-----
                list.add(OrderDetailTitleLabel())
                it.response?.let {
                    // The final row order is address, optional domestic hint, domestic goods,
                    // optional second hint, deliveryMethod 2 goods, optional express row, title
                    // label, then the detail entity.
                    list.add(it)
                }
                orderDetailEntity.value = response
                orderDetailLV.value = list
            }
        )
    }

    /**
     * 取消订单
     */
    fun cancelOrder(orderId: String, reason:String = ""){
        // On success a fixed message string is posted to orderStateLV, not the server's reply. The
        // optional reason defaults to an empty string.
        launchOnlyResult(
            {
                PreferentialRepository.cancelPreferentialOrder(
                    orderId,reason
                )
            },
            successResponse = {
                orderStateLV.value = "取消订单成功！"
            }
        )
    }
}
