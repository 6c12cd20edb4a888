/*
 * Wraps one shared Gson instance that turns objects into JSON, and JSON back into objects or lists
 * of a given class.
 */
package com.garvinex.mvvmlib.utils

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Gson 序列化与反序列化
 */
class GsonUtil {

    companion object {

        private val gson = Gson()

        fun toJsonStr(obj: Any?): String {
            return gson.toJson(obj)
        }

        /**
         * json 为 null 或空串时返回 null
         */
        fun <T> toJsonObject(json: String?, clazz: Class<T>): T {
            return gson.fromJson(json, clazz)
        }

        /**
         * 解析json数组，每个元素转为 clazz；json 为空时返回空列表
         */
        fun <T> toJsonArray(json: String?, clazz: Class<T>): List<T> {
            val list = ArrayList<T>()
            if (json.isNullOrEmpty()) return list
            // The text must be a JSON array: asJsonArray throws for any other top-level value.
            // Each element is then converted on its own.
            JsonParser.parseString(json).asJsonArray.forEach {
                list.add(gson.fromJson(it, clazz))
            }
            return list
        }
    }
}
