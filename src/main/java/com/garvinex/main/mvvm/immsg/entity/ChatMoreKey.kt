/*
 * Enumerates the four keys that tag each ChatMoreEntity item.
 */
package com.garvinex.main.mvvm.immsg.entity

enum class ChatMoreKey {
    GALLERY, TAKE_PIC, PRODUCT, FAST_WORDS
}
