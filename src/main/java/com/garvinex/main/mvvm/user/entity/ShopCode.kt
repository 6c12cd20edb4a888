/*
 * Wraps a single image as a Base64 string, which this class does not decode.
 */
package com.garvinex.main.mvvm.user.entity

data class ShopCode(val imgBase64: String)
