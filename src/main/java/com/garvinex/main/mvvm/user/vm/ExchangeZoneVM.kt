/*
 * Loads exchange-zone data through HomeRepository and SKOrderRepository and publishes each result
 * into a MutableLiveData field for observers. Each method starts one launchOnlyResult call,
 * pairing a suspending request block with a success callback that writes the matching field.
 * getTotalEntity merges paged goods with the coupon list and unpaid subtotal into totalEntity. The
 * coupon list and subtotal are fetched only for page 1; later pages copy them from totalEntity, so
 * page 1 must load first. getExchangeCouponList instead chains requests, filling the separate
 * per-list fields.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.order.entity.CreateOrderExchange
import com.garvinex.main.mvvm.order.entity.ExchangeCouponEntity
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetAgentOrderNumEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel
import kotlinx.coroutines.async

class ExchangeZoneVM : BaseViewModel(){
    //兑换券列表
    val exchangeCouponLV = MutableLiveData<List<ExchangeCouponEntity>>()
    //兑换商品列表
    val exchangeGoodsLV = MutableLiveData<ArrayList<ExchangeGoodsEntity>>()
    //创建兑换订单
    val createOrderExchange = MutableLiveData<CreateOrderExchange>()
    val subtotalUnPayEntity = MutableLiveData<GetSubtotalUnPayEntity>()
    //mdConfig配置项
    val mdConfigList = MutableLiveData<List<MDConfigBean>>()
    val agentOrderNumEntity = MutableLiveData<GetAgentOrderNumEntity>()
    /**
     * Holds the entry-display code 0 to 3 that getHeroActivityState derives from the two activity
     * flags.
     */
    val brandIdType = MutableLiveData<Int>()
    //新的总的
    val totalEntity = MutableLiveData<ExchangeZoneTotalEntity>()

    fun getHeroActivityState() {
        launchOnlyResult({
            SKOrderRepository.getHeroActivityState()
        }, success = {
            //0：不展示入口；1：只展示免单券转入口，2：只展示兑吧券转入口;3：都展示
            brandIdType.value = when {
                // The combined case is tested first so it wins over the single-flag branches; e.g.
                // isExchangeMz=1 with isExchangeDjk=0 gives 1, and any flag value other than 1
                // counts as off.
                it.isExchangeMz == 1 && it.isExchangeDjk == 1 -> {
                    3
                }
                it.isExchangeMz == 1 -> {
                    1
                }
                it.isExchangeDjk == 1 -> {
                    2
                }
                else -> {
                    0
                }
            }
        }, isShowDialog = false)
    }

    fun getConfigInfo() {
        launchOnlyResult({
            HomeRepository.getConfigInfo()
        }, success = {
            mdConfigList.value = it
        })
    }

    fun getTotalEntity(
        sourceType: Int = 1,
        brandId: String = Category.MZ.key,
        currentPage: Int
    ) {
        // A new entity per call is captured by both the request block and the success callback, so
        // success publishes exactly the object the block filled.
        val entity = ExchangeZoneTotalEntity(null, null, null)
        launchOnlyResult({
            // The goods request starts before the page check so that on page 1 it overlaps the
            // coupon and subtotal requests; the page size is fixed at 10.
            val goodsListDeferred = async { HomeRepository.getExchangeGoodsList(sourceType, brandId, currentPage, 10) }
            if (currentPage == 1){
                //兑换券列表
                val couponListDeferred =async { HomeRepository.getExchangeList(sourceType, brandId) }
                //兑换商品均调用
                val  subTotalDeferred = async { HomeRepository.getSubtotalUnPay(sourceType, brandId) }
                //兑换券列表
                entity.couponList = couponListDeferred.await().response
                //兑换商品均调用
                entity.subTotalEntity = subTotalDeferred.await().response
            }else{
                //后续页沿用第一页的兑换券列表
                entity.couponList = totalEntity.value?.couponList
                // If totalEntity is still empty because no first page has loaded, coupons and
                // subtotal stay null here.
                entity.subTotalEntity = totalEntity.value?.subTotalEntity
            }
            // Awaited last so that on page 1 all three requests run concurrently before the entity
            // is complete.
            entity.goodsList = goodsListDeferred.await().response
            // Wraps the merged entity in a locally built BaseResponse; the success callback
            // ignores this payload and publishes the captured entity instead.
            return@launchOnlyResult BaseResponse(1, "", entity, 0, 0L, "")
        }, success = {
            totalEntity.value = entity
        }, errorCall = {
            ToastUtil.show(it.message)
        }, isShowDialog = currentPage == 1, isHandlerError = true)
    }

    //兑券主页
    fun getExchangeCouponList(
        sourceType: Int = 1,
        brandId: String = Category.MZ.key
    ) {
        // Subtotal and goods requests start only after the coupon list succeeds, so a failed
        // coupon request leaves both of those fields untouched.
        launchOnlyResult({
            //门店兑换券列表
            HomeRepository.getExchangeList(sourceType, brandId)
        }, success = {
            exchangeCouponLV.value = it
            //兑换商品均调用
            getSubtotalUnPay(sourceType, brandId)
            getExchangeGoodsList(sourceType, brandId)

        })
    }

    private fun getExchangeGoodsList(
        sourceType: Int = 1,
        brandId: String
    ) {
        // Unlike getTotalEntity, this request passes no page number or page size.
        launchOnlyResult({
            //商品
            HomeRepository.getExchangeGoodsList(sourceType,brandId)
        }, success = {
            exchangeGoodsLV.value = it
        })
    }

    fun createOrderExchange(
        exchangeId: String,
        goodList: String,
        sourceType: Int = 0,
        sourceOrderId: String = ""
    ) {
        launchOnlyResult({
            //创建订单
            HomeRepository.createOrderExchange(exchangeId, goodList)
        }, success = {
            createOrderExchange.value = it
        })
    }

    fun getAgentOrderNum() {
        launchOnlyResult({
            HomeRepository.getAgentOrderNum()
        }, success = {
            agentOrderNumEntity.value = it
        })
    }

    /**
     * @param sourceType 兑换的类型
     */
    private fun getSubtotalUnPay(sourceType: Int = 1, brandId: String) {
        // Publishes to subtotalUnPayEntity, separate from the subtotal held inside totalEntity.
        launchOnlyResult({
            HomeRepository.getSubtotalUnPay(sourceType, brandId)
        }, success = {
            subtotalUnPayEntity.value = it
        })
    }

}
