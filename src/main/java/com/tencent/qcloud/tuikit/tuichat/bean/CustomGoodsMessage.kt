package com.tencent.qcloud.tuikit.tuichat.bean

/**
 * The envelope of a goods card message. data is the payload, either a JSON string or an already
 * parsed object.
 */
class CustomGoodsMessage {
    @JvmField
    var data: Any? = null
}
