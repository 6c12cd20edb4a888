/*
 * Base64 image string with a numeric code id that defaults to 0.
 */
package com.garvinex.main.mvvm.main.entity

data class CodeImageEntity(
    var imgCodeBase64: String,
    var codeID: Int = 0
)
