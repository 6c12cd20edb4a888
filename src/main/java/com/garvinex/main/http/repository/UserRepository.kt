/*
 * Gathers the account, login, verification-code and token calls in one object. All methods except
 * getNewToken are suspend functions that forward to the matching call on MainClient.service and
 * return its BaseResponse; a few of them fill in values for the caller. getNewToken is a blocking,
 * synchronized call instead. It keeps the token and its last refresh time in SPUtils under "token"
 * and "tokenTime", and asks the service for a new token at most once per 30-second window.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.main.entity.CodeImageEntity
import com.garvinex.main.mvvm.main.entity.CodeImageSelect
import com.garvinex.main.mvvm.user.entity.OldAgentInfo
import com.garvinex.main.mvvm.user.entity.UserStatusEntity
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.main.mvvm.user.entity.WeChatTokenEntity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.entity.BindLoginEntity
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.SPUtils

object UserRepository {

    @Synchronized
    fun getNewToken(): String {
        // Times are kept in whole seconds. A missing tokenTime reads as 0, so the first call on a
        // fresh install refreshes.
        val now = System.currentTimeMillis() / 1000
        var lastTime = SPUtils.get(MDApplication.appContext, "tokenTime", 0L) as Long
        // Example: with tokenTime 1000, a now of 1031 gives 31 > 30 and the token is refreshed. A
        // now of 1030 gives exactly 30, and the stored token is returned.
        return if (now - lastTime > 30) {//大于30秒以上才进行更新Token操作
            val token = SPUtils.get(MDApplication.appContext, "token", "") as String
            // The old token is sent to obtain a new one. This is a plain call inside a non-suspend
            // function, so it blocks the calling thread.
            val tokenEntity = MainClient.service.getToken(token)
            SPUtils.put(MDApplication.appContext, "token", tokenEntity.response?.token)
            val updateTime = System.currentTimeMillis().div(1000)
            SPUtils.put(MDApplication.appContext, "tokenTime", updateTime)
            // If the response carries no token, the caller gets an empty string, although
            // tokenTime has already been advanced.
            tokenEntity.response?.token.orEmpty()
        } else {
            SPUtils.get(MDApplication.appContext, "token", "") as String
        }
    }

    suspend fun isExPhone(phone: String?, uid: String?): BaseResponse<Any> {
        return MainClient.service.isExPhone(phone, uid)
    }

    suspend fun userStatus(phone: String?, nationCode: String?): BaseResponse<UserStatusEntity> {
        return MainClient.service.userStatus(phone, nationCode)
    }

    suspend fun getWeChatToken(code: String?): BaseResponse<WeChatTokenEntity> {
        return MainClient.service.getWeChatToken(code)
    }

    suspend fun setUserMobilePhone(
        tid: String?,
        uid: String?,
        phone: String?,
    ): BaseResponse<Any> {
        return MainClient.service.setUserMobilePhone(tid, uid, phone)
    }

    suspend fun sendPhoneCode(
        phone: String?,
        nationCode: String?,
        type: Int = 1,
    ): BaseResponse<VerifyCodeBean> {
        return MainClient.service.sendPhoneCode(phone, nationCode, type)
    }

    suspend fun sendPhoneVoiceCode(
        phone: String?,
        nationCode: String?,
    ): BaseResponse<VerifyCodeBean> {
        return MainClient.service.sendPhoneVoiceCode(phone, nationCode)
    }

    suspend fun validateCode(
        codeID: String?,
        code: String?,
        type: String?,
    ): BaseResponse<Any> {
        return MainClient.service.validateCode(codeID, code, type)
    }

    suspend fun codeImage(): BaseResponse<CodeImageEntity> {
        return MainClient.service.codeImage()
    }

    suspend fun getVerificationCode(): BaseResponse<CodeImageSelect> {
        return MainClient.service.getVerificationCode()
    }

    suspend fun verificationImgCode(
        id: String?,
        pointData: String?,
    ): BaseResponse<Any> {
        return MainClient.service.verificationImgCode(id, pointData)
    }

    suspend fun mobileLogin(phone: String?, password: String?): BaseResponse<LoginEntity> {
        return MainClient.service.mobileLogin(phone, password)
    }

    suspend fun aKeyLogin(ticket: String?): BaseResponse<BindLoginEntity> {
        // The second argument is fixed at "2" here, so callers supply only the ticket.
        return MainClient.service.aKeyLogin(ticket, "2")
    }

    suspend fun updateAccount(map: Map<String, Any?>?): BaseResponse<LoginEntity> {
        return MainClient.service.updateAccount(map)
    }

    suspend fun setPassWord(
        phone: String?,
        password: String?,
        type: String?,
        isWeChat: String?,
        tid: String?,
        uid: String?,
    ): BaseResponse<LoginEntity> {
        return MainClient.service.setPassWord(
            phone,
            password,
            type,
            isWeChat,
            tid,
            uid ?: ""
        )
    }

    suspend fun isOldAgent(phone: String?, uid: String?): BaseResponse<OldAgentInfo> {
        return MainClient.service.isOldAgent(phone, uid)
    }

    suspend fun verifyCodeOrID(map: Map<String, Any>?): BaseResponse<Any> {
        return MainClient.service.verifyCodeOrID(map)
    }
}
