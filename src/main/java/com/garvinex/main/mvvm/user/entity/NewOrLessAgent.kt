/*
 * Immutable record for one agent entry; only levelName and describeTxt may be null.
 */
package com.garvinex.main.mvvm.user.entity

data class NewOrLessAgent(
    val agentCode: String,
    val agentId: Int,
    val agentName: String,
    val headImgUrl: String,
    val times: String,
    val levelName: String?,
    val describeTxt: String?
)
