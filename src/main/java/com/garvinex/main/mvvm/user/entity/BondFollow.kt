/*
 * Holds one follow-up step of a bond application, with every field as a string.
 */
package com.garvinex.main.mvvm.user.entity

data class BondFollow(
        val money: String,
        val remark: String,
        val flowName: String,
        val result: String,
        val dateTime: String
)
