/*
 * Declares the Retrofit endpoint that form-posts the current token and returns a Call wrapping a
 * RefreshTokenEntity in BaseResponse.
 */
package com.garvinex.mvvmlib.http

import com.garvinex.mvvmlib.entity.RefreshTokenEntity
import com.garvinex.mvvmlib.http.base.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MDApi {
    @FormUrlEncoded
    @POST("/Base/PublicTools/GetNewToken")
    fun getToken(@Field("token") token: String): Call<BaseResponse<RefreshTokenEntity>>

}
