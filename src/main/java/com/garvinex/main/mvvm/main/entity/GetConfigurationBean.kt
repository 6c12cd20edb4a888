/*
 * One configuration item keyed by tagKey, with title texts and an image URL that may be null.
 */
package com.garvinex.main.mvvm.main.entity

data class GetConfigurationBean(
    val tagKey:String,
    val title:String,
    val subTitle:String,
    val imgUrl:String?
)
