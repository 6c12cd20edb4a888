package com.tencent.qcloud.tuikit.tuichat.bean

/**
 * The envelope of a robot order-flow message. data is the payload, either a JSON string or an already
 * parsed object.
 */
class CustomRobotOrderMessage {
    @JvmField
    var data: Any? = null
}
