/*
 * Holds two lazily created LiveApi services from the shared base client, with the same endpoints
 * but bound to different hosts.
 */
package com.melvitra.live.preview_live.http

import com.garvinex.mvvmlib.http.base.BaseRetrofitClient

object LiveClient : BaseRetrofitClient() {

    val service: LiveApi by lazy {
        getService(LiveApi::class.java, "https://miniv1.live-backend.example")
    }

    val serviceApp: LiveApi by lazy {
        getService(LiveApi::class.java, "https://APP1.live-backend.example")
    }


}
