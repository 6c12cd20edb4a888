/*
 * Holds a numeric status that defaults to 0 and an optional head image.
 */
package com.garvinex.main.mvvm.user.entity

data class UserStatusEntity(
        var status: Int = 0,
        var headimage: String?
)
