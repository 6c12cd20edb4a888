/*
 * Wraps untyped wechat and alipay payloads. Each bean getter re-serializes a payload to JSON and
 * parses it into a pay bean, giving null if any step throws.
 */
package com.garvinex.main.mvvm.main.entity

import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.mvvm.order.entity.WeYiBaoPayBean
import com.garvinex.mvvmlib.utils.GsonUtil

data class PreCreateOrderYiBoResult(
    val wechat: Any,
    val alipay: Any
) {
    fun getJsonYiBaoWechatBean():WeYiBaoPayBean?{
        return try {
            GsonUtil.toJsonObject(GsonUtil.toJsonStr(wechat), WeYiBaoPayBean::class.java)
        }catch (ex:Exception){
            null
        }
    }

    /**
     * Parses alipay into the same bean type that getJsonYiBaoWechatBean uses for wechat.
     */
    fun getJsonYiBaoAlipayBean():WeYiBaoPayBean?{
        return try {
            GsonUtil.toJsonObject(GsonUtil.toJsonStr(alipay), WeYiBaoPayBean::class.java)
        }catch (ex:Exception){
            null
        }
    }

    fun getJsonWechatBean():WePayBean?{
        return try {
            GsonUtil.toJsonObject(GsonUtil.toJsonStr(wechat), WePayBean::class.java)
        }catch (ex:Exception){
            null
        }
    }

    /**
     * Unlike the other getters, returns alipay's toString() text without parsing and never returns
     * null.
     */
    fun getJsonAlipayBean():String{
        return alipay.toString()
    }
}
