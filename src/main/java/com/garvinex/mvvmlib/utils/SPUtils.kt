/*
 * Stores and reads typed values in one private preferences file. put picks the typed setter from
 * the value's type and get picks the typed getter from the default's type, so a key must be read
 * with a default of the type it was written with.
 */
package com.garvinex.mvvmlib.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 存取
 */
class SPUtils {

    companion object {

        private const val FILE_NAME = "share_data"

        private fun sp(context: Context): SharedPreferences =
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        /**
         * 按值的类型保存；其它类型存为字符串，null 等同于删除该key
         */
        fun put(context: Context, key: String, value: Any?) {
            val editor = sp(context).edit()
            // Values of other types are saved as their toString text, so put(ctx, "x", 1.5) stores
            // "1.5", which can only be read back with a String default.
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Float -> editor.putFloat(key, value)
                is Long -> editor.putLong(key, value)
                else -> editor.putString(key, value?.toString())
            }
            // apply changes the in-memory values at once and writes them to disk in the
            // background.
            editor.apply()
        }

        /**
         * 按默认值的类型读取，返回值与默认值同类型
         */
        operator fun get(context: Context, key: String, defaultObject: Any): Any? {
            val sp = sp(context)
            return when (defaultObject) {
                is String -> sp.getString(key, defaultObject)
                is Int -> sp.getInt(key, defaultObject)
                is Boolean -> sp.getBoolean(key, defaultObject)
                is Float -> sp.getFloat(key, defaultObject)
                is Long -> sp.getLong(key, defaultObject)
                else -> null
            }
        }

        fun remove(context: Context, key: String) {
            sp(context).edit().remove(key).apply()
        }
    }
}
