/*
 * Groups the brand, product, cart, order, gift and prize, referrer, payment and red-packet
 * requests as suspend functions on a stateless singleton. Each function returns the BaseResponse
 * from MainClient.service. Only deleteCarts builds its own parameter map, choosing the key from
 * delType. Some methods fix extra arguments or change types before the call, such as payByBalance
 * turning its amounts into text. No method calls another, so callers set the order of the cart,
 * order and payment steps, and exceptions from the service reach them unchanged.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.main.entity.AliPayInfo
import com.garvinex.main.mvvm.main.entity.PreCreateOrderResult
import com.garvinex.main.mvvm.order.entity.ActivityGifts
import com.garvinex.main.mvvm.order.entity.AgentPhone
import com.garvinex.main.mvvm.order.entity.BrandBean
import com.garvinex.main.mvvm.order.entity.CartProduct
import com.garvinex.main.mvvm.order.entity.CreateOrderEntity
import com.garvinex.main.mvvm.order.entity.FindRedPacketEntity
import com.garvinex.main.mvvm.order.entity.GetActivityBannerWords
import com.garvinex.main.mvvm.order.entity.GoodsDetailEntity
import com.garvinex.main.mvvm.order.entity.HeroActivityState
import com.garvinex.main.mvvm.order.entity.MarvelOrderSuccess
import com.garvinex.main.mvvm.order.entity.NewActPrizeEntity
import com.garvinex.main.mvvm.order.entity.Product
import com.garvinex.main.mvvm.order.entity.ProductBannerEntity
import com.garvinex.main.mvvm.order.entity.RefereeInfoDefault
import com.garvinex.main.mvvm.order.entity.RefereeInfoEntity
import com.garvinex.main.mvvm.order.entity.SecretKeyEntity
import com.garvinex.main.mvvm.order.entity.SettlementOrderInfo
import com.garvinex.main.mvvm.order.entity.SpitOrderResult
import com.garvinex.main.mvvm.order.entity.SubmitOrder
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.mvvmlib.http.base.BaseResponse

object SKOrderRepository {

    suspend fun getBrands(): BaseResponse<List<BrandBean>>{
        return MainClient.service.getBrand()
    }

    suspend fun getProducts(brandId: Int,productHot:String?) : BaseResponse<ArrayList<Product>>{
        // productHot may be null and is passed as it is, while the trailing 100, 1 and 2 are fixed
        // and cannot be changed by callers.
        return MainClient.service.getProductList(brandId, productHot, 100, 1, 2)
    }

    suspend fun getProductBannerList(brandId: Int) : BaseResponse<List<ProductBannerEntity>> {
        return MainClient.service.getProductBannerList(brandId)
    }

    suspend fun getCartProduct(brandId: Int): BaseResponse<List<CartProduct>>{
        return MainClient.service.getCartProduct(brandId)
    }

    suspend fun submitOrder(brandId: Int,data : String): BaseResponse<SubmitOrder>{
        return MainClient.service.submitOrder(brandId,data)
    }

    suspend fun getOrderProducts(orderId: String): BaseResponse<MarvelOrderSuccess>{
        return MainClient.service.getOrderProducts(orderId)
    }

    /**
     * The named argument binds the caller's data to the service parameter called data, whatever
     * its position.
     */
    suspend fun splitOrderProducts(orderId: String,data: String): BaseResponse<SpitOrderResult>{
        return MainClient.service.splitOrderProducts(orderId,data = data)
    }

    suspend fun addCartProductCount(data : String) : BaseResponse<Any> {
        return MainClient.service.addCartProductCount(data)
    }

    /**
     * Exactly one entry is sent. A delType above zero puts data under brandId, while zero or any
     * negative value puts it under data. For example, delType 1 with "7" sends {brandId=7}, and
     * delType 0 with "7" sends {data=7}.
     */
    suspend fun deleteCarts(delType : Int,data : String) : BaseResponse<Any> {
        val params = LinkedHashMap<String,Any>()
        if (delType > 0) {
            params["brandId"] = data
        } else {
            params["data"] = data
        }
        return MainClient.service.deleteCartsProduct(params)
    }

    suspend fun getSettlementOrderInfo(referUserPhone: String): BaseResponse<SettlementOrderInfo> {
        // The fixed "2" follows the phone value, so callers give only the referrer phone.
        return MainClient.service.getSettlementOrderInfo(referUserPhone, "2")
    }

    /**
     * The three prize-list calls take the same brand id and product string and return the same
     * list type. They differ only in which service method they reach.
     */
    suspend fun getActivityPrizeList(brandId : Int,productStr : String): BaseResponse<List<ActivityGifts>> {
        return MainClient.service.getActivityPrizeList(brandId, productStr)
    }

    suspend fun GetActivityPrizeListAdd(brandId: Int, productStr: String): BaseResponse<List<ActivityGifts>> {
        return MainClient.service.GetActivityPrizeListAdd(brandId, productStr)
    }

    suspend fun GetActivityPrizeListUsuallyAdd(brandId : Int,productStr : String): BaseResponse<List<ActivityGifts>> {
        return MainClient.service.GetActivityPrizeListUsuallyAdd(brandId, productStr)
    }

    /**
     * This returns a single NewActPrizeEntity, whereas getNewAgentPrize returns a list of them.
     */
    suspend fun getActPrizeList(brandId : Int,productStr : String) : BaseResponse<NewActPrizeEntity> {
        return MainClient.service.getActPrizeList(brandId, productStr)
    }

    suspend fun getNewAgentPrize(brandId: Int) : BaseResponse<List<NewActPrizeEntity>> {
        return MainClient.service.getNewAgentPrize(brandId)
    }

    /**
     * The order map is forwarded unchanged, so its keys and values are set entirely by the caller.
     */
    suspend fun createOrder(map: Map<String, Any>): BaseResponse<CreateOrderEntity> {
        return MainClient.service.createOrder(map)
    }

    suspend fun getRefereeInfo(phone: String, brandTypeId: Int): BaseResponse<RefereeInfoEntity> {
        return MainClient.service.getRefereeInfo(phone, brandTypeId)
    }

    suspend fun getDefaultReferrer(brandTypeId: Int): BaseResponse<RefereeInfoDefault> {
        return MainClient.service.getDefaultReferrer(brandTypeId)
    }

    suspend fun getSecretKey(): BaseResponse<SecretKeyEntity> {
        return MainClient.service.getSecretKey()
    }

    /**
     * Each amount is sent as Kotlin's Double.toString text. For example, 12.5 becomes "12.5" and
     * 10.0 becomes "10.0", while values from 1.0E7 up come out in exponent form. The trailing "1"
     * is fixed.
     */
    suspend fun payByBalance(orderId: String, password: String, money: Double, mixedAmount: Double): BaseResponse<WePayBean> {
        return MainClient.service.payByBalance(orderId, password, money.toString(), mixedAmount.toString(),"1")
    }

    suspend fun payByWechat(orderId: String): BaseResponse<WePayBean> {
        return MainClient.service.payByWechat(orderId)
    }

    suspend fun payByAli(orderId: String): BaseResponse<AliPayInfo> {
        return MainClient.service.payByAli(orderId)
    }

    /**
     * This returns PreCreateOrderResult, the same type that settlementByThirdPay returns.
     */
    suspend fun newActPay(orderId: String, payType: Int): BaseResponse<PreCreateOrderResult> {
        return MainClient.service.newActPay(orderId, payType)
    }

    suspend fun goodsDetail(goodsId: Int): BaseResponse<GoodsDetailEntity> {
        return MainClient.service.goodsDetail(goodsId)
    }

    suspend fun getHeroActivityState() : BaseResponse<HeroActivityState>{
        return MainClient.service.getHeroActivityState()
    }

    suspend fun getActivityBannerWords():BaseResponse<GetActivityBannerWords>{
        return MainClient.service.getActivityBannerWords()
    }

    /**
     * Named arguments bind phone, codeId and validCode by name, so their order here does not
     * matter.
     */
    suspend fun getRedPacketAmount(phone: String, codeId: Int, validCode: String) :BaseResponse<FindRedPacketEntity>{
        return MainClient.service.getRedPacketAmount(phone = phone, codeId = codeId, validCode = validCode)
    }
    suspend fun getAgentPhone():BaseResponse<AgentPhone>{
        return MainClient.service.getAgentPhone()
    }
    /**
     * Unlike getRedPacketAmount, this returns BaseResponse<Any>, so callers can rely only on the
     * response wrapper.
     */
    suspend fun findRedPacket(phone:String):BaseResponse<Any>{
        return MainClient.service.findRedPacket(phone)
    }
}
