/*
 * Wraps the single boolean isAttachments, returned as a bind result.
 */
package com.garvinex.main.mvvm.user.entity

data class BindResult(
        val isAttachments: Boolean
)
