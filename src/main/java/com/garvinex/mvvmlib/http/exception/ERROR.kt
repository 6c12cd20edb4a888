package com.garvinex.mvvmlib.http.exception

/**
 * Description : 异常类型
 * PackageName : com.garvinex.mvvmlib.http.exception
 */
enum class ERROR(val key: Int, val value: String) {

    /**
     * 未知错误
     */
    UNKNOWN(1000, "未知错误"),

    /**
     * 解析错误
     */
    PARSE_ERROR(1001, "解析错误"),

    /**
     * 网络错误
     */
    NETWORD_ERROR(1002, "网络不太给力，请稍后重试"),

    /**
     * 协议出错
     */
    HTTP_ERROR(1003, "协议出错"),

    /**
     * 证书出错
     */
    SSL_ERROR(1004, "证书出错"),

    /**
     * 请求超时
     */
    TIMEOUT_ERROR(1006, "请求超时"),

    /**
     * 参数异常
     */
    ILLEGALARGUMENT_ERROR(1007, "参数异常"),

    /**
     * 数据类型转换异常
     */
    CLASSCAST_ERROR(1008, "数据类型转换异常"),


    /**
     * 数组越界异常
     */
    INDEX_OUT_ERROR(1009, "数组越界异常"),


    /**
     * 空指针异常
     */
    NULL_ERROR(1010, "空指针异常")

}
