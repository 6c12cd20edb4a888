/*
 * Wraps a single card id, kept as a String.
 */
package com.garvinex.main.mvvm.user.entity

data class GetChainStoreCard(
    val cardId: String
)
