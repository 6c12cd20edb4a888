/*
 * Converts any throwable into a ResponseThrowable that callers can surface as an error.
 */
package com.garvinex.mvvmlib.http.exception

/**
 * Description : 异常统一的处理
 * PackageName : com.garvinex.mvvmlib.http.exception
 */
object ExceptionHandle {
    /**
     * Every input, whatever its type, yields code 1002 with the network-error message.
     */
    fun handleException(e: Throwable) =
        ResponseThrowable(ERROR.NETWORD_ERROR.key, ERROR.NETWORD_ERROR.value)

}
