/*
 * Holds one lazily built MainApi per base host, each obtained from the inherited getService.
 * BASE_URL2, BASE_URL3 and BASE_URL5 hold the same host, so miniService, liveService and
 * miniServiceNew all target one address.
 */
package com.garvinex.main.http

import com.garvinex.mvvmlib.http.base.BaseRetrofitClient

object MainClient : BaseRetrofitClient() {
    private const val BASE_URL1 = "https://APP1.mall.example"

    private const val BASE_URL2 = "https://miniv1.mall.example"
    private const val BASE_URL3 = "https://miniv1.mall.example"
    private const val BASE_URL4 = "https://miniv2.mall.example"

    private const val BASE_URL5 = "https://miniv1.mall.example"


    /**
     * Default lazy is synchronized, so getService runs once on first access from any thread and
     * later reads reuse that instance.
     */
    val service: MainApi by lazy { getService(MainApi::class.java, BASE_URL1) }
    val liveService: MainApi by lazy { getService(MainApi::class.java, BASE_URL3) }
    val miniService: MainApi by lazy { getService(MainApi::class.java, BASE_URL2) }
    val miniService2: MainApi by lazy { getService(MainApi::class.java, BASE_URL4) }
    val miniServiceNew: MainApi by lazy { getService(MainApi::class.java, BASE_URL5) }
}
