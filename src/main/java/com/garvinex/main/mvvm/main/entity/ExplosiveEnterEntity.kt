/*
 * Wraps one read-only isOpen flag; data-class equality compares only that flag.
 */
package com.garvinex.main.mvvm.main.entity

data class ExplosiveEnterEntity(
    val isOpen: Boolean
)
