/*
 * Wraps a single link URL key string.
 */
package com.garvinex.main.mvvm.user.entity

data class AddLinkUrlEntity(

    val linkUrlKey: String
)
