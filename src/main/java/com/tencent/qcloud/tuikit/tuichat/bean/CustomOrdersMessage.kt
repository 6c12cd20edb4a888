package com.tencent.qcloud.tuikit.tuichat.bean

/**
 * The envelope of a order card message. data is the payload, either a JSON string or an already
 * parsed object.
 */
class CustomOrdersMessage {
    @JvmField
    var data: Any? = null
}
