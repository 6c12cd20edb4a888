/*
 * Mutable holder of five nullable String fields, so any may be absent or reassigned.
 */
package com.garvinex.main.mvvm.user.entity

data class GetWithdrawalInfo(

    var openId: String?,
    var aliAccount: String?,
    var nickName: String?,
    var agentName: String?,
    var headimgUrl: String?
)
