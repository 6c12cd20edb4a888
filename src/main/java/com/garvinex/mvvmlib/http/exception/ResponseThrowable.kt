package com.garvinex.mvvmlib.http.exception

/**
 * Description : 异常错误数据类
 * PackageName : com.garvinex.mvvmlib.http.exception
 *  @Param code 错误码
 * @Param errMsg 错误信息
 */
class ResponseThrowable(var code: Int, var errMsg: String) : Exception() {
    /**
     * Copies the enum's key and value, so ERROR.TIMEOUT_ERROR yields code 1006 with "请求超时".
     */
    constructor(error: ERROR) : this(error.key, error.value)
}
