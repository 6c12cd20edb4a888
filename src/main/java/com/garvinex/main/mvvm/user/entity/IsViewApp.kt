/*
 * Wraps the single isShowBtn flag in an immutable data class.
 */
package com.garvinex.main.mvvm.user.entity

data class IsViewApp(val isShowBtn: Boolean)
