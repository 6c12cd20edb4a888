/*
 * Bundles five non-null strings into one immutable value, with generated equality and copy.
 */
package com.garvinex.main.mvvm.main.entity

data class H5ShareBean(val url: String, val title: String, val desc: String, val iconUrl: String, val drawPath: String)
