/*
 * Pairs an agent's display name with its code, both as strings.
 */
package com.garvinex.main.mvvm.user.entity

data class AgentCode(val agentName: String,  //  代理名称
                     val agentCode: String  //代理ID
)
