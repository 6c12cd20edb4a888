/*
 * Wraps a LoginEntity together with a user id, a state that defaults to 0, and two phone strings.
 */
package com.garvinex.mvvmlib.entity

data class BindLoginEntity(var userInfo: LoginEntity, var userId: String, var state: Int = 0, var agentPhone: String, var loginPhone: String)
