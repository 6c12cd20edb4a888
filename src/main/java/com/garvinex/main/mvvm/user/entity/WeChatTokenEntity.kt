/*
 * Groups token and user fields in one mutable record: mcode defaults to 0, tid, uid and token are
 * required strings, and only headimgurl and nickName may be null.
 */
package com.garvinex.main.mvvm.user.entity

data class WeChatTokenEntity(var mcode: Int = 0,
                             var tid: String,
                             var uid: String,
                             var token: String,
                             var phone: String,
                             var userId: String,
                             var headimgurl: String?,
                             var userName: String,
                             var nickName: String?
)
