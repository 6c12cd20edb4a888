/*
 * Wraps sign-in, points records, and the material and Mi exchange shops as suspend calls on
 * MainClient.service, with no state held between calls. Most functions forward their arguments
 * unchanged. The two submit functions convert a Gson JsonArray to its JSON text first. A material
 * order is paid by passing its id to one of three separate calls (WeChat, Alipay or preMiDouPay),
 * so the caller picks the payment route.
 */
package com.garvinex.main.http.repository

import com.google.gson.JsonArray
import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.main.entity.AliPayInfo
import com.garvinex.main.mvvm.materiel.entity.GetInterGralLogEntity
import com.garvinex.main.mvvm.materiel.entity.GetLoginAndAgentEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialAreaListEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialPayEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialSetOrderEntity
import com.garvinex.main.mvvm.materiel.entity.MiProductListEntity
import com.garvinex.main.mvvm.materiel.entity.MiRecordListEntity
import com.garvinex.main.mvvm.materiel.entity.MiSetOrder
import com.garvinex.main.mvvm.materiel.entity.SettlementMaterialEntity
import com.garvinex.main.mvvm.materiel.entity.SettlementMiBeanEntity
import com.garvinex.main.mvvm.order.entity.GoodsDetailEntity
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 物料积分
 */
object MaterielRepository {

    /**
     * 签到
     */
    suspend fun getSignIn(): BaseResponse<*> {
        return MainClient.service.getSignIn()
    }

    /**
     * 获取登录检测和是否代理信息
     */
    suspend fun getLoginAndAgent(): BaseResponse<GetLoginAndAgentEntity> {
        return MainClient.service.getLoginAndAgent()
    }

    /**
     * 获取米兑记录GetInterGralList
     * @param totalCount
     * @param pageIndex
     * @param pageSize
     */
    suspend fun getInterGralList(
        totalCount: Int,
        pageIndex: Int,
        pageSize: Int
    ): BaseResponse<MiRecordListEntity> {
        // totalCount is sent alongside pageIndex and pageSize exactly as given. Nothing here
        // computes or checks it.
        return MainClient.service.getInterGralList(totalCount, pageIndex, pageSize)
    }

    /**
     * 获取签到记录GetInterGralLog
     */
    suspend fun getInterGralLog(): BaseResponse<GetInterGralLogEntity> {
        return MainClient.service.getInterGralLog()
    }

    /**
     * 米印兑换商品列表
     * @param start
     * @param length
     */
    suspend fun getMiProductList(
        start: String,
        length: String
    ): BaseResponse<List<MiProductListEntity>> {
        // start and length are Strings, not Ints, so callers must convert numeric paging values
        // before calling.
        return MainClient.service.getMiProductList(start, length)
    }

    /**
     * 积分兑换商品列表
     * @param BrandID
     * @param PageIndex
     * @param PageSize
     */
    suspend fun getSuppliesProductList(
        BrandID: String,
        PageIndex: String,
        PageSize: String
    ): BaseResponse<List<MaterialAreaListEntity>> {
        // The capitalized parameter names are passed positionally, and all three are Strings.
        return MainClient.service.getSuppliesProductList(BrandID, PageIndex, PageSize)
    }

    /**
     * 物料下单结果-微信支付
     * @param orderId
     */
    suspend fun payMaterialByWechat(orderId: String): BaseResponse<WePayBean> {
        // This takes the same orderId as payMaterialByAliPay but yields a WePayBean. The two
        // routes therefore return different payload types.
        return MainClient.service.payMaterialByWechat(orderId)
    }

    /**
     * 物料下单结果-支付宝支付
     * @param orderId
     */
    suspend fun payMaterialByAliPay(orderId: String): BaseResponse<AliPayInfo> {
        return MainClient.service.payMaterialByAliPay(orderId)
    }

    /**
     * 物料商品详情
     * @param goodsId
     */
    suspend fun materialGoodsDetail(goodsId: Int): BaseResponse<GoodsDetailEntity> {
        // This shares GoodsDetailEntity with miGoodsDetail, so one detail screen model can serve
        // both shops.
        return MainClient.service.materialGoodsDetail(goodsId)
    }

    /**
     * 米印商品详情
     * @param goodsId
     */
    suspend fun miGoodsDetail(goodsId: Int): BaseResponse<GoodsDetailEntity> {
        return MainClient.service.miGoodsDetail(goodsId)
    }

    /**
     * 物料 重新发起下单
     * @param miOrderNumber
     */
    suspend fun againSetOrder(miOrderNumber: String): BaseResponse<Any> {
        // Unlike most write calls, this is typed BaseResponse<Any> rather than BaseResponse<*>.
        return MainClient.service.againSetOrder(miOrderNumber)
    }

    /**
     * 物料米豆支付
     */
    suspend fun preMiDouPay(
        orderNum: String,
        miDouCount: String
    ): BaseResponse<MaterialPayEntity> {
        // miDouCount is a String and is forwarded without any numeric check.
        return MainClient.service.preMiDouPay(orderNum, miDouCount)
    }

    /**
     * 物料确认订单
     * @param brandId
     */
    suspend fun suppliesConfirmOrder(brandId: Int): BaseResponse<SettlementMaterialEntity> {
        return MainClient.service.suppliesConfirmOrder(brandId)
    }

    /**
     * 物料提交订单
     * @param data
     * @param addressId
     * @param remarks
     */
    suspend fun materialOrderSubmit(
        data: JsonArray,
        addressId: Int,
        remarks: String
    ): BaseResponse<MaterialSetOrderEntity> {
        // Gson's JsonArray.toString yields compact JSON text, so an empty array is sent as "[]".
        // Elements keep the order they were added in.
        return MainClient.service.materialOrderSubmit(data.toString(), addressId, remarks)
    }

    /**
     * 米印确认订单
     * @param addressId
     */
    suspend fun miConfirmOrder(addressId: Int): BaseResponse<SettlementMiBeanEntity> {
        return MainClient.service.miConfirmOrder(addressId)
    }

    /**
     * 米印提交订单
     * @param data
     * @param addressId
     * @param remarks
     */
    suspend fun miOrderSubmit(
        data: JsonArray,
        addressId: Int,
        remarks: String
    ): BaseResponse<MiSetOrder> {
        // remarks is passed as a named argument while data and addressId are positional.
        // Reordering the service's parameters would therefore keep remarks correct but could swap
        // the others.
        return MainClient.service.miOrderSubmit(data.toString(), addressId, remarks = remarks)
    }

}
