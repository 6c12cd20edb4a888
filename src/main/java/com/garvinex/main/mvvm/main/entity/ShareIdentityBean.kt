/*
 * Wraps a single read-only Boolean flag, so data-class equality and copy act on that one field.
 */
package com.garvinex.main.mvvm.main.entity

data class ShareIdentityBean(
    val isIdentity: Boolean
)
