package com.garvinex.mvvmlib.entity

/**
 * Result of a token refresh; token is null when the server sends none.
 */
data class RefreshTokenEntity(val token: String?)
