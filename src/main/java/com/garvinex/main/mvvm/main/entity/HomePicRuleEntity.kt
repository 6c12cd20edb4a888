/*
 * Pairs a link URL with a background image string.
 */
package com.garvinex.main.mvvm.main.entity

data class HomePicRuleEntity(
    var linkurl: String,
    var bgImg: String
)
