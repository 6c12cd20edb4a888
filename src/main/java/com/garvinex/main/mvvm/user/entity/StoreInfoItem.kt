package com.garvinex.main.mvvm.user.entity

/**
 * One labelled row of the store summary: key is the label, value the text shown beside it.
 */
data class StoreInfoItem(val key: String, val value: String)
