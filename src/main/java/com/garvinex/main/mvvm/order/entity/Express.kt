/*
 * Pairs a reassignable express number with a fixed library id.
 */
package com.garvinex.main.mvvm.order.entity

data class Express(var expressNo: String, val libraryId: Int)
