/*
 * Wraps a single isShopper flag in a data class.
 */
package com.garvinex.main.mvvm.immsg.entity

data class CustomExtraEntity(
        val isShopper :Boolean
)
