/*
 * Lazily builds one shared MDApi through BaseRetrofitClient on first access.
 */
package com.garvinex.mvvmlib.http

import com.garvinex.mvvmlib.http.base.BaseRetrofitClient

object MDClient : BaseRetrofitClient() {
    val service: MDApi by lazy { getService(MDApi::class.java, "https://api.backend.example") }
}
