/*
 * Loads exchange-area data through ActivityRepository and publishes each result to a
 * MutableLiveData that the screen observes, with every request going through launchOnlyResult and
 * a callback that stores the result. getRedBalance chains two more loads, the goods list and the
 * unpaid subtotal, so a single call fills three LiveData fields. The confirm and detail methods
 * turn one response into a mixed List<Any> of rows (address, payment or goods, then a summary row)
 * for a multi-type list, and also publish the raw response. Cancelling reports through
 * orderStateLV as fixed text rather than a response object.
 */
package com.garvinex.main.mvvm.activities.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.ActivityRepository
import com.garvinex.main.mvvm.activities.entity.ExchangeGroupCreateOrder
import com.garvinex.main.mvvm.activities.entity.ExchangeGroupOrderDetailOtherBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupConfirmOrder
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupOrderDetail
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupOtherBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupPayBean
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupRedDetail
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneRedGroupBalance
import com.garvinex.main.mvvm.order.entity.CreateOrderExchange
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetAgentOrderNumEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

/***
 *兑换专区
 */

class ExchangeZoneGroupVM : BaseViewModel(){
    /**
     * Written by both getRedBalance and getBuyRedList, so either call refreshes the displayed
     * balance.
     */
    val redBalance=MutableLiveData<ExchangeZoneRedGroupBalance>()
    val redBalanceList=MutableLiveData<List<ExchangeZoneGroupRedDetail>>()
    val exchangeGoodsLV=MutableLiveData<ArrayList<ExchangeGoodsEntity>>()
    val subtotalUnPayEntity=MutableLiveData<GetSubtotalUnPayEntity>()
    val confirmFixedExchange=MutableLiveData<ExchangeZoneGroupConfirmOrder>()
    /**
     * Row order is fixed: one address row, one payment row, every goods item, then one totals row,
     * so position-based adapters depend on this order.
     */
    val listData=MutableLiveData<List<Any>>()
    val createOrderExchange=MutableLiveData<ExchangeGroupCreateOrder>()
    /**
     * Shares its name with the isFixedExchange() method below; Kotlin resolves the property and
     * the function separately.
     */
    val isFixedExchange=MutableLiveData<GetSubtotalUnPayEntity>()
    val orderDetail=MutableLiveData<ExchangeZoneGroupOrderDetail>()
    val orderDetailLV=MutableLiveData<List<Any>>()
    val orderStateLV=MutableLiveData<String>()


    /***
     * 兑换总红包余额
     */
    fun getRedBalance() {
        // The goods and subtotal requests start inside the callback, so they are sent only after a
        // balance result arrives, and they run independently of each other.
        launchOnlyResult({ ActivityRepository.getRedBalance()}, {
            redBalance.value = it
            getExchangeGroupGoodsList()
            getExchangeGroupSubtotalUnPay()
        })
    }
    fun getBuyRedList(currentPage:Int){
        // Each page replaces redBalanceList rather than appending to it, so any paging
        // accumulation must happen in the observer.
        launchOnlyResult({ ActivityRepository.getBuyRedList(currentPage)}, {
                redBalanceList.value = it
            // The balance reload is nested so it is sent only after the page result has been
            // stored, which keeps the balance in step with the list.
            launchOnlyResult({ ActivityRepository.getRedBalance()}, {
                redBalance.value = it
            })
        })
    }

    /***
     * 兑换商品列表
     */

    private fun getExchangeGroupGoodsList(){
        launchOnlyResult({ ActivityRepository.getExchangeGroupGoodsList()}, {
            exchangeGoodsLV.value = it
        })
    }

    /***
     * 合计未支付的金额
     */
    private fun getExchangeGroupSubtotalUnPay(){
        launchOnlyResult({ ActivityRepository.getExchangeGroupSubtotalUnPay()}, {
            subtotalUnPayEntity.value = it
        })
    }

    fun isFixedExchange() {
        launchOnlyResult({ ActivityRepository.isFixedExchange()}, {
            isFixedExchange.value = it
        })
    }

    /***
     * 确认固定兑换
     */
    fun confirmFixedExchangeOrder(goodList:String){
        launchOnlyResult({ ActivityRepository.confirmFixedExchangeOrder(goodList)}, {
            val listToDisplay = mutableListOf<Any>()
            // The confirm response carries no order state, so the state, state text, overdue and
            // server-time arguments are filled with 0 and an empty string here, whereas
            // getFixedExchangeOrderDetails passes real values to the same bean.
            listToDisplay.add(ExchangeZoneGroupAddressBean(it.name,it.phone,it.fullAddress,0,"",0,0))
            // The payment row is a fixed label, not taken from the response.
            listToDisplay.add(ExchangeZoneGroupPayBean("在线支付"))
            listToDisplay.addAll(it.goodsList)
            listToDisplay.add(ExchangeZoneGroupOtherBean(it.postage,it.redBagBalance,it.payAmount))
            confirmFixedExchange.value = it
            listData.value = listToDisplay
        })
    }

    /***
     * 创建兑换订单
     */
    fun createOrderExchangeGroup(goodList: String,remark:String){
        launchOnlyResult({ ActivityRepository.createOrderExchangeGroup(goodList,remark)}, {
            createOrderExchange.value = it
        })
    }
    /***
     *
     *兑换订单详情
     */
    fun getFixedExchangeOrderDetails(orderId: String){
        // A null response returns early, leaving orderDetailLV and orderDetail at their previous
        // values; servertime is read from the wrapper `it`, not from `data`.
        launchOnlyResult({ ActivityRepository.getFixedExchangeOrderDetails(orderId)}, successResponse = {
            val listToDisplay = mutableListOf<Any>()
            //添加运单号的商品图片
            val data=it.response ?: return@launchOnlyResult
            val expList = data.waybillList
            expList?.let {
                // Every waybill gets the image of the first goods item, so goodsList must be
                // non-empty whenever waybillList is non-null; otherwise the index throws inside the
                // success callback.
                for (expressBean in it) {
                    // 设置首个商品的图片
                    expressBean.firstGoodsImageUrl = data.goodsList[0].goodsImg
                }
            }
            listToDisplay.add(ExchangeZoneGroupAddressBean(data.name,data.phone,data.fullAddress,data.state,data.stateTxt,data.overdueTimes,it.servertime))
            listToDisplay.addAll(data.goodsList)
            listToDisplay.add(ExchangeGroupOrderDetailOtherBean(data.postage,data.redBagBalance,data.payAmount,data.totalAmount,data.createTimes,data.remark,data.waybillList,data.orderNum,data.cancelReasons))

            orderDetailLV.value = listToDisplay
            orderDetail.value=data
        })
    }
    /**
     * reason defaults to an empty string, so callers may cancel without giving one.
     */
    fun cancelFixedExchangeOrder(orderId: String,reason: String=""){
        launchOnlyResult({ ActivityRepository.cancelFixedExchangeOrder(orderId,reason)}, successResponse = {
            orderStateLV.value="取消订单成功！"
        })
    }

    /**
     * Filled only by getAgentOrderNum, which calls the repository's Ex variant.
     */
    val agentOrderNumEntity=MutableLiveData<GetAgentOrderNumEntity>()
    fun getAgentOrderNum() {
        launchOnlyResult({ ActivityRepository.getAgentOrderNumEx()}, {
            agentOrderNumEntity.value = it
        })
    }
    /**
     * Kept separate from createOrderExchange because this call returns a CreateOrderExchange and
     * takes no remark.
     */
    val createOrderExchangeEx=MutableLiveData<CreateOrderExchange>()
    fun createOrderExchangeGroupEx(goodList: String) {
        launchOnlyResult({ ActivityRepository.createOrderExchangeGroupEx(goodList)}, {
            createOrderExchangeEx.value = it
        })
    }
}
