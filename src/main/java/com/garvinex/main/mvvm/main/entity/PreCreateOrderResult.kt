/*
 * Holds an order pre-creation result whose wechat payload is untyped. Each getter turns it into a
 * pay bean, returning null if either step throws.
 */
package com.garvinex.main.mvvm.main.entity

import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.mvvm.order.entity.WeYiBaoPayBean
import com.garvinex.mvvmlib.utils.GsonUtil

data class PreCreateOrderResult(

        val alipay: String,
        val wechat: Any,
        val isPay: Int
) {
    fun getJsonWechatBean():WePayBean?{
        return try {
            // Serializing and then re-parsing converts whatever object wechat holds into the typed
            // bean.
            GsonUtil.toJsonObject(GsonUtil.toJsonStr(wechat), WePayBean::class.java)
        }catch (ex:Exception){
            null
        }
    }

    fun getJsonYiBaoWechatBean():WeYiBaoPayBean?{
        return try {
            GsonUtil.toJsonObject(GsonUtil.toJsonStr(wechat), WeYiBaoPayBean::class.java)
        }catch (ex:Exception){
            null
        }
    }
}
