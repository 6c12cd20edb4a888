/*
 * Pairs a user name and phone with a list of AgentCode entries.
 */
package com.garvinex.main.mvvm.user.entity

data class OldAgentBean(
    val userName: String,
    val phone: String,
    val listCode: List<AgentCode>)
