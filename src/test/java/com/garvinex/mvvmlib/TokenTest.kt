/*
 * Sends requests through a BaseRetrofitClient subclass to the Backend started before each test.
 * The token and its time are written to SPUtils first, where the client's interceptor reads them.
 * One test ages the server's session so that the next request renews the token, and the server
 * then forgets the old one. The other stores a token the server doesn't know; the answer has code
 * 0 and MDConfig.loadToken reports no token.
 */
package com.garvinex.mvvmlib

import com.garvinex.backend.Backend
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.http.base.BaseRetrofitClient
import com.garvinex.mvvmlib.utils.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.POST

interface NoticeApi {
    @POST("/Base/Debug/PlatformPlatform")
    fun notice(): Call<BaseResponse<Any>>

    @POST("/Base/Debug/IsTestUserId")
    fun simulate(): Call<BaseResponse<Any>>
}

/**
 * An object, so all tests share one client; each test's api is looked up lazily on first use.
 */
object NoticeClient : BaseRetrofitClient()

/** The token rules every request of the app goes through (BaseRetrofitClient's interceptor). */
@RunWith(RobolectricTestRunner::class)
class TokenTest {

    private val api by lazy { NoticeClient.getService(NoticeApi::class.java, "http://api-a.example") }
    private val app get() = MDApplication.appContext

    @Before fun start() { Backend.start() }
    @After fun stop() = Backend.stop()

    private fun signIn(): String {
        val store = Backend.store()
        val token = store.issueToken(store.userByPhone("13800000001"))
        SPUtils.put(app, "token", token)
        SPUtils.put(app, "tokenTime", 0L)
        return token
    }

    @Test
    fun anAgedTokenIsRenewedOnTheNextRequest() {
        val old = signIn()
        // Setting the server session's issuedAt to 0 makes that token count as aged, so the
        // interceptor renews it on this request.
        Backend.store().sessions[old]!!.issuedAt = 0
        assertEquals(1, api.notice().execute().body()!!.code)
        val renewed = SPUtils.get(app, "token", "") as String
        assertNotEquals(old, renewed)
        // Renewal retires the old token on the server, so it no longer maps to any user.
        assertNull(Backend.store().userByToken(old))
        assertEquals("13800000001", Backend.store().userByToken(renewed).phone)
    }

    @Test
    fun anUnknownTokenLogsTheUserOut() {
        signIn()
        SPUtils.put(app, "token", "expired")
        assertEquals(0, api.simulate().execute().body()!!.code)
        assertFalse(MDConfig.loadToken())
    }
}
