/*
 * Pairs an IM SDK message with a read flag that can change, while the message itself stays fixed.
 */
package com.melvitra.live.preview_live.bean

import com.tencent.imsdk.v2.V2TIMMessage

data class TIMMessageWrapper(
    var isRead: Boolean,
    val msg: V2TIMMessage
)
