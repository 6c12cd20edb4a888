/*
 * Wraps the preferential-goods and retail-zone order requests as suspend functions on a stateless
 * singleton. Each function forwards its arguments to MainClient.service and returns the
 * BaseResponse it gets back. Nothing is cached or caught here, so every call reaches the service,
 * and any exception it throws passes to the calling coroutine. No method calls another, so callers
 * decide the order of settlement, creation, payment and cancellation. Several methods add fixed
 * trailing arguments that callers cannot change.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.activities.entity.PreferentialInfoEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialListEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.main.mvvm.activities.entity.PreferentialPlusCountEntity
import com.garvinex.main.mvvm.activities.entity.SuccessOrderEntity
import com.garvinex.main.mvvm.main.entity.PreCreateOrderResult
import com.garvinex.main.mvvm.main.entity.PreferentialGoodDetail
import com.garvinex.main.mvvm.main.entity.PreferentialSettlementResultEntity
import com.garvinex.main.mvvm.main.entity.PreferentialSettlmentEntity
import com.garvinex.main.mvvm.materiel.entity.PreferentialOrderEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

object PreferentialRepository {
    suspend fun getPreferentialInfo(brandId: String): BaseResponse<List<PreferentialInfoEntity>> {
        // Callers give only the brand id, and the second argument "3" is always fixed.
        return MainClient.service.getPreferentialInfo(brandId, "3")
    }

    suspend fun getPreferentialList(brandId: String): BaseResponse<List<PreferentialListEntity>> {
        return MainClient.service.getPreferentialList(brandId)
    }

    /**
     * The start and length values go to the service unchanged, with no range check here.
     */
    suspend fun getPreferentialPlusCount(brandId: String,start:Int,length:Int): BaseResponse<PreferentialPlusCountEntity> {
        return MainClient.service.getPreferentialPlusCount(brandId,start,length)
    }

    suspend fun getPreferentialGoodDetail(goodsId: String): BaseResponse<PreferentialGoodDetail> {
        return MainClient.service.getPreferentialGoodDetail(goodsId)
    }

    suspend fun successOrder(orderId: String): BaseResponse<SuccessOrderEntity> {
        return MainClient.service.successOrder(orderId)
    }

    /**
     * This differs from successOrder only by the fixed extra "1" it passes to the service.
     */
    suspend fun successLingShouAreaOrder(orderId: String): BaseResponse<SuccessOrderEntity> {
        return MainClient.service.successLingShouAreaOrder(orderId, "1")
    }

    /**
     * goodsList is sent as a single string exactly as received, so its encoding is set by the
     * caller.
     */
    suspend fun settlementPreferentialOrder(brandId: String,goodsList: String): BaseResponse<PreferentialSettlmentEntity> {
        return MainClient.service.settlementPreferentialOrder(brandId, goodsList)
    }

    suspend fun createPreferentialOrder(
            brandId: String,
            goodsList: String,
            sourceType: Int,
            payType: Int,
            remark: String
    ): BaseResponse<PreferentialSettlementResultEntity> {
        // The five caller values keep their order, and a fixed "2" is appended that callers cannot
        // override.
        return MainClient.service.createPreferentialOrder(
                brandId,
                goodsList,
                sourceType,
                payType,
                remark, "2"
        )
    }

    suspend fun settlementByBalance(
            orderId: String,
            depayType: Int,
            password: String
    ): BaseResponse<Any> {
        // The password is forwarded as given, and the result type is Any, so only the BaseResponse
        // wrapper is meaningful to callers.
        return MainClient.service.settlementByBalance(orderId, depayType, password)
    }

    suspend fun settlementByThirdPay(
            orderId: String,
            payType: Int
    ): BaseResponse<PreCreateOrderResult> {
        return MainClient.service.settlementByThirdPay(orderId, payType)
    }

    suspend fun getPreferentialOrderList(map: Map<String, Any>): BaseResponse<PreferentialOrderEntity> {
        return MainClient.service.getPreferentialOrderList(map)
    }

    suspend fun getPreferentialOrderDetail(orderId: String): BaseResponse<PreferentialOrderDetailEntity> {
        return MainClient.service.getPreferentialOrderDetail(orderId)
    }

    suspend fun cancelPreferentialOrder(orderId: String, reason: String): BaseResponse<Any> {
        // The fixed strings "0" and "1" follow the reason, whereas CancelRetailZoneOrder passes 0
        // as an Int.
        return MainClient.service.cancelPreferentialOrder(orderId, reason,"0","1")
    }

    /**
     * The retail-zone list reuses PreferentialOrderEntity, and the query map is passed through
     * untouched.
     */
    suspend fun GetRetailZoneOrderList(map: Map<String, Any>): BaseResponse<PreferentialOrderEntity> {
        return MainClient.service.GetRetailZoneOrderList(map)
    }

    suspend fun GetRetailZoneOrderDetails(orderId: String): BaseResponse<PreferentialOrderDetailEntity> {
        // The retail-zone detail reuses PreferentialOrderDetailEntity and adds a fixed "1" after
        // the order id.
        return MainClient.service.GetRetailZoneOrderDetails(orderId,"1")
    }

    suspend fun CancelRetailZoneOrder(orderId: String, reason: String): BaseResponse<Any> {
        return MainClient.service.CancelRetailZoneOrder(orderId, reason,0,"1")
    }
}
