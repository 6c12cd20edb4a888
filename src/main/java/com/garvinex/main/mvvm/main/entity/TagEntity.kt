package com.garvinex.main.mvvm.main.entity

/**
 * The property names start with capitals, so serializers that match on the name look for Key and
 * Value.
 */
data class TagEntity(
    val Key: String,
    val Value: String
)
