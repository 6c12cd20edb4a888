/*
 * Re-indents a JSON string, writing null members out explicitly.
 */
package com.garvinex.mvvmlib.utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

/**
 * Json 格式化
 */
object JsonUtil {

    /**
     * 缩进输出json，无法解析时原样返回
     */
    @JvmStatic
    fun jsonBeautify(json: String?): String {
        // Null or empty input gives an empty string, not the input.
        if (json.isNullOrEmpty()) return ""
        return try {
            GsonBuilder().setPrettyPrinting().serializeNulls().create()
                .toJson(JsonParser.parseString(json))
        } catch (e: Exception) {
            json
        }
    }
}
