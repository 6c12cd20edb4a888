/*
 * Read-only user fields; only headImg may be null, the other strings never are.
 */
package com.garvinex.main.mvvm.main.entity

data class GetUserInfoByUserId(
    val title: String,
    val headImg: String?,
    val copy: String,
    val wechat: String
)
