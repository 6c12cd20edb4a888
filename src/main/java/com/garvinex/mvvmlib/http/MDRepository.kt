/*
 * Returns the stored auth token, renewing it through MDClient once over 30 seconds have passed
 * since the stored timestamp.
 */
package com.garvinex.mvvmlib.http

import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SPUtils

object MDRepository {
    /**
     * Concurrent callers run one at a time, so later callers see the new timestamp and reuse the
     * token.
     */
    @Synchronized
    fun getNewToken(): String {
        // A missing tokenTime reads as 0, so the first call refreshes.
        val timeToken = SPUtils.get(MDApplication.appContext, "tokenTime", 0L) as Long
        val currentTimeMillis = System.currentTimeMillis()
        val currentTime = currentTimeMillis / 1000
        // Values are in seconds: 1031 - 1000 = 31 refreshes, while 30 does not.
        val t = currentTime - timeToken
        //> 30秒说明token需要续期
        if (t > 30) {
            val token = SPUtils.get(MDApplication.appContext, "token", "") as String
            // This is a blocking call, and a null body throws.
            val entity = MDClient.service.getToken(token).execute().body()!!
            SPUtils.put(MDApplication.appContext, "token", entity.response?.token)
            SPUtils.put(MDApplication.appContext, "tokenTime", (System.currentTimeMillis() / 1000))
            return entity.response?.token ?: ""
        } else {
            return SPUtils.get(MDApplication.appContext, "token", "") as String
        }


    }
}
