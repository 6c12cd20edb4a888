/*
 * Holds an agent's brand type, level code, name and phone as immutable values.
 */
package com.garvinex.main.mvvm.main.entity

data class Agent(
    val brandTypeId: Int,
    val levelCode: Int,
    val userName: String,
    val userPhone: String
)
