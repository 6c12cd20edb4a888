/*
 * Wraps the cart calls on MainClient.service. Most of them forward their arguments unchanged.
 * delMaterialGoods and getCartGoods turn an integer flag into a choice of request key or endpoint.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.materiel.entity.MiCountEntity
import com.garvinex.main.mvvm.order.entity.CartCounts
import com.garvinex.main.mvvm.order.entity.CartsEntity
import com.garvinex.main.mvvm.order.entity.SubmitOrder
import com.garvinex.mvvmlib.http.base.BaseResponse

object CartsRepository {

    /**
     * 删除美购商品
     *
     * @param delType 0按商品id删除 其他按品牌删除
     * @param data id与brand字符串
     */
    suspend fun delMaterialGoods(delType: Int, data: String): BaseResponse<Any?> {

        // Exactly one key is ever put into this map, so the request body carries either ids or
        // brand_typeId, never both.
        val map: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        // Only 0 selects deletion by goods id. Any other value, such as 1, 2 or -1, sends data
        // under brand_typeId.
        if (delType == 0) {
            map["ids"] = data
        } else {
            map["brand_typeId"] = data
        }
        return MainClient.service.delMaterialGoods(map)

    }

    /**
     *
     * 删除轻医美商品 delType 1,删除商品，0删除品牌
     *
     */
    suspend fun delMIGoods(delType: Int, ids: String): BaseResponse<Any?> {
        // Unlike delMaterialGoods, the flag is passed through raw, and its documented meaning
        // differs: here 1 deletes goods and 0 deletes a brand.
        return MainClient.service.delMIGoods(delType, ids)
    }

    /*
     * 查询轻医美购物车数量
     */
    suspend fun getMiCount(): BaseResponse<MiCountEntity> {
        return MainClient.service.getMiCount()
    }


    /**
     * 添加美购购物车
     */
    suspend fun addMaterialCart(brandId: Int, data: String): BaseResponse<SubmitOrder> = MainClient.service.addMaterialCart(brandId, data)

    /**
     * 轻医美下单
     *
     * @param data   式样基本信息。传对应的字段和值
     */
    suspend fun addMiCart(data: String): BaseResponse<SubmitOrder> = MainClient.service.addMiCart(data)

    /**
     * 获取购物车数量
     */
    suspend fun getCartCount(): BaseResponse<CartCounts> = MainClient.service.getCartCount()

    /**
     * 获取购物车商品
     */
    suspend fun getCartGoods(type: Int): BaseResponse<ArrayList<CartsEntity>> {
        // Type 1 loads the general cart and 2 the material cart. Every other value, including 0
        // and negatives, falls to the Mi cart.
        return when (type) {
            1 -> MainClient.service.getCartGoods()
            2 -> MainClient.service.getMaterialCartGoods()
            else -> MainClient.service.getMiCartGoods()
        }
    }

}
