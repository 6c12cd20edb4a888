/*
 * Holds one notification record whose type field doubles as its layout code.
 */
package com.garvinex.main.mvvm.immsg.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class ChatShopperNotificationBean(
    val click_actiontype: Int,
    val click_goto: String,
    val content: String,
    val createtime: String,
    val id: Int,
    val imgUrl: String,
    val introduction: String,
    val state: Int,
    val title: String,
    val type: Int
) : MultipleLayoutSupport {
    /**
     * The type value is returned unchanged, so records with equal type report the same layout
     * code.
     */
    override fun getMultipleLayoutCode(): Int = type
}
