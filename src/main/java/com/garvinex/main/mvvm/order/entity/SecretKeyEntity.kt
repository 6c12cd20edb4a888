/*
 * Wraps a single secret key string in an immutable data class.
 */
package com.garvinex.main.mvvm.order.entity

data class SecretKeyEntity(
    val secretkey:String
)
