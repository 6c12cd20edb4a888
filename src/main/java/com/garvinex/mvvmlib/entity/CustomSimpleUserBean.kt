/*
 * Plain data holder for a user's name and avatar strings.
 */
package com.garvinex.mvvmlib.entity

data class CustomSimpleUserBean(
    var name: String,
    var avatar: String,
)
