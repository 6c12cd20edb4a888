/*
 * Wraps a list of OCRidCardBean records in one reassignable property.
 */
package com.garvinex.main.mvvm.order.entity

data class OCRidCard(var cards:List<OCRidCardBean>)
