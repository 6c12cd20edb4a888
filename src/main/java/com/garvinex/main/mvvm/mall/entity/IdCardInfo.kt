/*
 * Holds an ID card's number, holder name and URL; Java-serializable.
 */
package com.garvinex.main.mvvm.mall.entity

import java.io.Serializable

data class IdCardInfo(
    val id_card:String,
    val id_card_name: String,
    val id_card_url:String
): Serializable
