/*
 * Pairs a string value with its display text as an immutable data class.
 */
package com.garvinex.main.mvvm.main.entity

data class TypeValueBean(val value: String,val text:String)
