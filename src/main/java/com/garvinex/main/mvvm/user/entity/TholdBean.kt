/*
 * Pairs a throud value with a count, both kept as strings.
 */
package com.garvinex.main.mvvm.user.entity

data class TholdBean(val throud: String,
                     val count: String
)
