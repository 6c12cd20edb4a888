/*
 * Combines an integer state, an OldAgentBean and a LoginEntity, all non-null.
 */
package com.garvinex.main.mvvm.user.entity

import com.garvinex.mvvmlib.entity.LoginEntity

data class OldAgentInfo(
    val state: Int,
    val data: OldAgentBean,
    val userInfo: LoginEntity
)
