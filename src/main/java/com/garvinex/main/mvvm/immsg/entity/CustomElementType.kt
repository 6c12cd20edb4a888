/*
 * Maps each element kind to a fixed integer code.
 */
package com.garvinex.main.mvvm.immsg.entity

/**
 * Codes follow no declaration order (CUSTOM is 2), so compare value, not ordinal.
 */
enum class CustomElementType(val value: Int) {
    TEXT(1),
    IMAGE(3),
    CUSTOM(2),
}
