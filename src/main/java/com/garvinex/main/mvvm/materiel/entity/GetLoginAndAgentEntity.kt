/*
 * Holds an agent code and a message as one immutable value.
 */
package com.garvinex.main.mvvm.materiel.entity

data class GetLoginAndAgentEntity(val agentCode: Int, val msg: String)
