/*
 * Pairs a drawable or string resource id and display name with a ChatMoreKey.
 */
package com.garvinex.main.mvvm.immsg.entity

data class ChatMoreEntity(
    val itemResId: Int,
    val itemName: String,
    val key: ChatMoreKey
) {
}
