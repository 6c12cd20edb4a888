package com.garvinex.mvvmlib.http.base

/**
 * @desc : 返回结果数据
 */
data class BaseResponse<out T> (
        val code: Int,
        val msg: String?,
        val response: T,
        val total:Int,
        val servertime:Long,
        val isrefreshjwt:String
){
    /**
     * Only a code of exactly 1 counts as success; any other value, including 0, is a failure.
     */
    fun isSuccess():Boolean{
        return code == 1
    }

    /** The same check for the callers that read it as a property. */
    @get:JvmName("isSuccessful")
    val isSuccess: Boolean get() = isSuccess()
}
